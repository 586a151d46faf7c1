/*
 * Hands the lookup to an optional delegate finder and returns its result, or returns the window's
 * decor view when there is no delegate.
 */
package com.samsung.android.jamutilities.helper.viewfinder;

import android.view.View;
import android.view.Window;

class ChainedViewFinder implements ViewFinder {
    private ViewFinder delegate;

    @Override
    public View findView(Window window) {
        if (delegate != null) {
            return delegate.findView(window);
        }
        return window.getDecorView();
    }

    /**
     * Replaces any earlier delegate; passing null restores the decor-view default.
     */
    public void setDelegate(ViewFinder delegate) {
        this.delegate = delegate;
    }
}
