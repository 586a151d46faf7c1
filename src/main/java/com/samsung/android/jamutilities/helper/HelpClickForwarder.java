/*
 * Forwards item clicks from HelperView to the dialog's shared HelpPopup, which toggles the help
 * text for the clicked item's view.
 */
package com.samsung.android.jamutilities.helper;

import android.view.View;

import com.samsung.android.jamutilities.helper.tree.HelpItem;

class HelpClickForwarder implements HelperView.OnItemClickListener {

    final HelpDialog owner;

    HelpClickForwarder(HelpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(HelpItem item, View view) {
        this.owner.popup.toggle(item, view);
    }
}
