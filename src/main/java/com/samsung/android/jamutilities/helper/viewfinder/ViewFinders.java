/*
 * Static factories that build ViewFinder instances from ids, indexes, layout attributes or fixed
 * lookups, and link finders through delegates.
 */
package com.samsung.android.jamutilities.helper.viewfinder;

import android.util.AttributeSet;

public class ViewFinders {

    public static ViewFinder createById(int id) {
        return new IdViewFinder(id);
    }

    public static ViewFinder createByIndex(int index) {
        return new IndexViewFinder(index);
    }

    public static ViewFinder createByIdInActionBar(int id) {
        IdViewFinder finder = new IdViewFinder(id);
        finder.setDelegate(new ActionBarFinder());
        return finder;
    }

    public static ViewFinder createActionMenuFinder() {
        return new ActionMenuFinder();
    }

    public static ViewFinder createJamControlFinder() {
        return new JamControlFinder();
    }

    /**
     * Only a ChainedViewFinder base takes next as its delegate; for any other base, next is
     * dropped and base is returned unchanged.
     */
    public static ViewFinder chain(ViewFinder base, ViewFinder next) {
        if (base instanceof ChainedViewFinder) {
            ChainedViewFinder finder = (ChainedViewFinder) base;
            finder.setDelegate(next);
        }
        return base;
    }

    public static ViewFinder fromAttributes(AttributeSet attrs) {
        int count = attrs.getAttributeCount();
        // The first attribute named id or index, in declared order, decides the finder; null is
        // returned if neither appears.
        for (int i = 0; i < count; i++) {
            String name = attrs.getAttributeName(i);
            if ("id".equals(name)) {
                // A missing resource reference yields 0 as the id.
                int id = attrs.getAttributeResourceValue(i, 0);
                return createById(id);
            } else if ("index".equals(name)) {
                int index = attrs.getAttributeIntValue(i, 0);
                return createByIndex(index);
            }
        }
        return null;
    }
}
