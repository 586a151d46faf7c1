package com.samsung.android.jamutilities.helper.tree;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A help item that puts a pin on the help overlay over its anchor in the activity window.
 */
public interface HelpItemViewProvider extends HelpItem {
    /**
     * The pin view, GONE when the anchor is not visible in the window.
     */
    View createHandleView(Context context, Window window);

    /**
     * Fills location with the pin's top-left corner in screen pixels.
     */
    void getLocation(int[] location);
}
