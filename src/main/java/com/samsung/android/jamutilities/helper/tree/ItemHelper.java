package com.samsung.android.jamutilities.helper.tree;

import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Window;

import com.samsung.android.jamutilities.helper.HelpNode;
import com.samsung.android.jamutilities.helper.viewfinder.ViewFinders;

import java.util.Collection;

/**
 * This class represents low level items which used for tell user that he should pay attention to this place
 * and also contains real help text.
 */
class ItemHelper extends PinnedHelper implements HelpNode {
    private boolean pinned;
    private int itemId;

    @Override
    protected Rect computePinRect(Window win) {
        // pinned records whether the last pin computation found a visible anchor. PopupMenuHelper
        // lists only unpinned items, so this must run before the popup is built.
        Rect rect = super.computePinRect(win);
        pinned = rect != null;
        return rect;
    }

    @Override
    public void applyAttributes(AttributeSet attributeSet) {
        parseAttributes(attributeSet);
    }

    @Override
    public void addChildren(Collection collection) {
        //Do nothing
    }

    /**
     * This method return flag that indicates if pin should be displayed as icon or in popup
     *
     * @return true if pin should be displayed as icon
     */
    public boolean isPinned() {
        return pinned;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public void parseAttributes(AttributeSet attrs) {
        // Text is read first, then the id.
        super.parseAttributes(attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            // Without an id attribute, itemId stays zero and anchorFinder is left unset.
            if ("id".equals(name)) {
                itemId = attrs.getAttributeResourceValue(i, 0);
                anchorFinder = ViewFinders.createById(itemId);
            }
        }
    }
}
