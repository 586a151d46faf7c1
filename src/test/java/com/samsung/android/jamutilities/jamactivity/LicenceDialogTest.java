/*
 * Opens the licence dialog from a plain JamActivity and checks its title, that its message is the
 * given string resource and that OK closes it.
 */
package com.samsung.android.jamutilities.jamactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.samsung.audiosuite.bassguitar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenceDialogTest {

    @Test
    public void showsTheLicenceTextAndOkCloses() {
        JamActivity activity = Robolectric.buildActivity(JamActivity.class).setup().get();
        activity.displayLicenceInfo(R.string.licence);
        // The dialog is taken as the latest AlertDialog Robolectric saw, so it must be the one
        // displayLicenceInfo just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Licence", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.licence), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after the click so the dismissal has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
