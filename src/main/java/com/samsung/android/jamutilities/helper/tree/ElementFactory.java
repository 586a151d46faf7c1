/*
 * Maps an XML tag name to a new help tree node and hands that tag's attributes to the node before
 * returning it.
 */
package com.samsung.android.jamutilities.helper.tree;

import android.util.AttributeSet;
import android.util.Log;

import com.samsung.android.jamutilities.helper.ElementCreator;
import com.samsung.android.jamutilities.helper.HelpNode;

class ElementFactory implements ElementCreator {
    @Override
    public HelpNode createElement(String name, AttributeSet attrs) {
        Log.d("helper", "tag name " + name);
        HelpNode helpItem;
        // valueOf throws IllegalArgumentException for a name outside ElementType, so an unknown
        // tag fails here instead of reaching the default branch.
        ElementType tag = ElementType.valueOf(name);//may throw exception
        switch (tag) {
            case Widget:
                helpItem = new WidgetHelper();
                break;
            case Menu:
                helpItem = new MenuHelper();
                break;
            case Item:
                helpItem = new ItemHelper();
                break;
            case HelpScreen:
                helpItem = new HelpScreenHelper();
                break;
            default:
                // FloatingControler has no node class here, so that tag yields null and its
                // attributes are never read.
                return null;
        }
        helpItem.applyAttributes(attrs);
        return helpItem;
    }
}
