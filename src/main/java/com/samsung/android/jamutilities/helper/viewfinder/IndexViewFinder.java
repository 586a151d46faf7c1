package com.samsung.android.jamutilities.helper.viewfinder;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Finds the child at the given index of the delegate's view, or of the decor view.
 */
class IndexViewFinder extends ChainedViewFinder {
    private final int index;

    IndexViewFinder(int index) {
        this.index = index;
    }

    @Override
    public View findView(Window window) {
        View root = super.findView(window);
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        return ((ViewGroup) root).getChildAt(index);
    }
}
