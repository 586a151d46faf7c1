package com.samsung.android.jamutilities.helper.tree;

import android.util.AttributeSet;

import com.samsung.android.jamutilities.helper.HelpNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Menu indicates that menu item's content must be placed in the one place. With it help mode user will see only pin
 * and appropriate popup menu instead high level components.
 */
public class MenuHelper extends HelperGroup implements HelpNode {
    private PopupMenuHelper listMenu;

    @Override
    public Collection collect() {
        Collection childCollection = super.collect();
        // The popup menu handle is appended after all items, so it is collected last.
        childCollection.add(listMenu);
        return childCollection;
    }

    @Override
    public void applyAttributes(AttributeSet attributeSet) {
        // This must run before addChildren, which hands the items to listMenu.
        listMenu = new PopupMenuHelper(attributeSet);
    }

    @Override
    public void addChildren(Collection collection) {
        List<ItemHelper> items = new ArrayList<>();
        for (HelpNode node : (Collection<HelpNode>) collection) {
            // Only ItemHelper children are accepted; any other node raises ClassCastException.
            ItemHelper child = (ItemHelper) node;
            items.add(child);
            addItem(child);
        }
        // The same items are both collected individually and listed in the popup.
        listMenu.setItems(items);
    }
}
