/*
 * Touch interceptor for the help popup: any touch toggles the selected item, which hides the
 * popup, and returning false lets the touch continue to normal handling.
 */
package com.samsung.android.jamutilities.helper;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener
        implements View.OnTouchListener {

    final HelpPopup popup;

    DismissTouchListener(HelpPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.popup.toggle(null, this.popup.selectedView);
        return false;
    }
}
