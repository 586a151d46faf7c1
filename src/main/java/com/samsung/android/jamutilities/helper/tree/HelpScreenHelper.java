/*
 * Root node of the help tree: it ignores its own attributes and adopts each parsed child as a
 * sub-group, whose collected entries join its own.
 */
package com.samsung.android.jamutilities.helper.tree;

import android.util.AttributeSet;

import com.samsung.android.jamutilities.helper.HelpNode;

import java.util.Collection;

class HelpScreenHelper extends HelperGroup implements HelpNode {

    @Override
    public void applyAttributes(AttributeSet attributeSet) {
    }

    @Override
    public void addChildren(Collection collection) {
        for (Object object : collection) {
            // A child that is not Collectable makes this cast throw ClassCastException.
            addChild((Collectable) object);
        }
    }
}
