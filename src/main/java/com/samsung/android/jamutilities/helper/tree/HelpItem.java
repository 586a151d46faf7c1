package com.samsung.android.jamutilities.helper.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A help item whose popup content HelpPopup shows.
 */
public interface HelpItem {
    /**
     * Builds the popup content. convertView is the previous content view or null, rootView is null.
     */
    View createPopupView(Context ctx, View convertView, ViewGroup rootView);
}
