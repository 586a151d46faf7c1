/*
 * Contract for locating a View within a Window; the finders here return null when nothing matches.
 */
package com.samsung.android.jamutilities.helper.viewfinder;

import android.view.View;
import android.view.Window;

public interface ViewFinder {
    View findView(Window window);
}
