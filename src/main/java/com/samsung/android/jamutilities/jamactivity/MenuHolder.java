/*
 * Answers whether a menu item is visible from the last menu it was given, holding that menu only
 * weakly so it can be garbage-collected.
 */
package com.samsung.android.jamutilities.jamactivity;

import android.view.Menu;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

class MenuHolder implements MenuVisibility {

    private WeakReference menuRef;

    void setMenu(Menu menu) {
        menuRef = new WeakReference<Menu>(menu);
    }

    @Override
    public boolean isMenuVisible(int itemId) {
        // Returns false when no menu was set yet, when the menu has been collected, or when the id
        // is not in it.
        Menu menu = menuRef != null ? (Menu)menuRef.get() : null;
        if (menu != null) {
            MenuItem item = menu.findItem(itemId);
            return item != null ? item.isVisible() : false;
        }
        return false;
    }
}
