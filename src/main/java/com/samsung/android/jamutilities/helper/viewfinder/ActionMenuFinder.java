package com.samsung.android.jamutilities.helper.viewfinder;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ActionMenuView;

/** Used by menu items in action bar.
 * Looks for the ActionMenuView in the action bar and returns its last
 * child when that child has no id, i.e. a view added by the system.
 */

class ActionMenuFinder implements ViewFinder {

    ViewFinder actionBarFinder = new ActionBarFinder();

    /**
     * Returns null for a null or empty menu view.
     */
    private View findUnidentifiedLastChild(ActionMenuView amv) {
        if (amv != null) {
            View last = amv.getChildAt(amv.getChildCount()-1);
            return (last == null || last.getId() != View.NO_ID) ? null : last;
        } else {
            return null;
        }
    }

    /**
     * Searches only the direct children of the action bar. A null action bar yields null.
     */
    private ActionMenuView findActionMenuView(View actionBarView) {
        ViewGroup viewGroup = (ViewGroup) actionBarView;
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View cv = viewGroup.getChildAt(i);
                if (cv instanceof ActionMenuView) {
                    return (ActionMenuView) cv;
                }
            }
        }
        return null;
    }

    @Override
    public View findView(Window window) {
        View actionBarView = actionBarFinder.findView(window);
        ActionMenuView actionMenuView = findActionMenuView(actionBarView);
        View buggedSystemChildView = findUnidentifiedLastChild(actionMenuView);
        return buggedSystemChildView;
    }
}
