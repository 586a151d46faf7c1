/*
 * Finds the platform action bar view inside a window's decor view.
 */
package com.samsung.android.jamutilities.helper.viewfinder;

import android.content.Context;
import android.view.View;
import android.view.Window;

class ActionBarFinder implements ViewFinder {

    @Override
    public View findView(Window window) {
        View decor = window.getDecorView();
        Context context = window.getContext();
        // The id is looked up by name in the android package at run time; getIdentifier returns 0
        // when no such id exists.
        int id = context.getResources().getIdentifier("action_bar", "id", "android");
        return decor.findViewById(id);
    }
}
