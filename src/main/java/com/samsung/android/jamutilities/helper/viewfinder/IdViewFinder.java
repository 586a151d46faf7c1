package com.samsung.android.jamutilities.helper.viewfinder;

import android.view.View;
import android.view.Window;

/**
 * Finds the view with the given id inside the delegate's view, or inside the decor view.
 */
class IdViewFinder extends ChainedViewFinder {
    private final int id;

    IdViewFinder(int id) {
        this.id = id;
    }

    @Override
    public View findView(Window window) {
        View root = super.findView(window);
        return root != null ? root.findViewById(id) : null;
    }
}
