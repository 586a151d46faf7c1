/*
 * Finds the jam_control view, then returns the first child of the first corner scroll container in
 * it that has been laid out, or null.
 */
package com.samsung.android.jamutilities.helper.viewfinder;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sec.jamutilities.R;

class JamControlFinder implements ViewFinder {

    private ViewFinder jamControlFinder = ViewFinders.createById(R.id.jam_control);

    /**
     * Tried in this order; the first scroll with a positive width and height wins, so an
     * unmeasured or zero-sized one is skipped.
     */
    private static final int[] SCROLL_IDS = {
        R.id.leftTopScroll,
        R.id.rightTopScroll,
        R.id.leftBottomScroll,
        R.id.rightBottomScroll,
    };

    @Override
    public View findView(Window window) {
        View jamControlView = jamControlFinder.findView(window);
        if (jamControlView == null) return null;

        for (int sid: SCROLL_IDS) {
            View scroll = jamControlView.findViewById(sid);
            if (scroll == null || scroll.getWidth() <= 0 || scroll.getHeight() <= 0)
                continue;
            // Each scroll id is cast as a ViewGroup; getChildAt(0) gives null when the container
            // has no children.
            ViewGroup viewGroup = (ViewGroup) scroll;
            return viewGroup.getChildAt(0);
        }
        return null;
    }
}
