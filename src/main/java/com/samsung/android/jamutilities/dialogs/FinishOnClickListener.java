/*
 * Button listener for InvalidRunDialog that finishes the activity hosting the dialog, so pressing
 * the button closes the whole screen.
 */
package com.samsung.android.jamutilities.dialogs;

import android.content.DialogInterface;

class FinishOnClickListener
        implements android.content.DialogInterface.OnClickListener {

    final InvalidRunDialog fragment;


    FinishOnClickListener(InvalidRunDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.getActivity().finish();
    }
}
