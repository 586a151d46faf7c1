/*
 * Shows InvalidRunDialog over a plain Robolectric activity and checks its message and that it
 * finishes the activity, either from its negative button or when the activity is paused.
 */
package com.samsung.android.jamutilities.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InvalidRunDialogTest {

    /**
     * Shows the dialog fragment, then idles the main looper so the fragment transaction runs and
     * the dialog is created before it is fetched as the latest dialog.
     */
    private static AlertDialog show(Activity activity) {
        InvalidRunDialog.newInstance(null).show(activity.getFragmentManager(), "invalid_run");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void tellsTheAppLabelAndItsButtonFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        assertEquals("Bass Guitar runs inside an audio host app and cannot be opened on its own.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The activity must still be running before the click, so the later assertion proves the
        // button finished it.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheAppFinishesTheActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        show(controller.get());
        // Pausing the activity with the dialog still up is enough to finish it.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
