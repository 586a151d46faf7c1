/*
 * ViewFinder that ignores the window it is given and returns the view captured during
 * HelpItemCollector's walk, so a collected help item stays anchored to that exact view.
 */
package com.samsung.android.jamutilities.helper;

import android.view.View;
import android.view.Window;

import com.samsung.android.jamutilities.helper.viewfinder.ViewFinder;

class ViewHighlightSource implements ViewFinder {
    final HelpItemCollector.ContentDescriptionItem owner;
    final HelpItemCollector collector;
    final View view;

    ViewHighlightSource(HelpItemCollector.ContentDescriptionItem owner, HelpItemCollector collector, View view) {
        this.owner = owner;
        this.collector = collector;
        this.view = view;
    }

    @Override
    public View findView(Window window) {
        return this.view;
    }
}
