/*
 * Quit button listener that hides the help popup first and then dismisses the help dialog.
 */
package com.samsung.android.jamutilities.helper;

import android.view.View;

class QuitClickListener implements View.OnClickListener {

    final HelpDialog owner;

    QuitClickListener(HelpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.popup.dismiss();
        this.owner.dialog.dismiss();
    }
}
