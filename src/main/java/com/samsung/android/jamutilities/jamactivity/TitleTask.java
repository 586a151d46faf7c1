/*
 * Loads the bundled title font on a background thread, then sets that font and the app's label on
 * the action bar's custom title view on the UI thread. doInBackground and onPostExecute only pass
 * the work on to the two helper methods.
 */
package com.samsung.android.jamutilities.jamactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.sec.jamutilities.R;

class TitleTask extends AsyncTask<Void, Void, Typeface> {
    final JamViewHelper owner;
    final Activity activity;
    final ActionBar actionBar;

    TitleTask(JamViewHelper owner, Activity activity, ActionBar actionBar) {
        this.owner = owner;
        this.activity = activity;
        this.actionBar = actionBar;
    }

    protected Typeface loadTypeface(Void... params) {
        // Reads the font through JamViewHelper's temporary-file copy; the result is null if that
        // copy fails.
        return owner.loadTypeface(R.raw.orbitron_bold, activity);
    }

    protected void applyTitle(Typeface orbitronTypeface) {
        ((TextView) actionBar.getCustomView().findViewById(R.id.app_title)).setTypeface(orbitronTypeface);
        // The label resource id declared for the application supplies the title text.
        int labelResource = activity.getApplicationInfo().labelRes;
        ((TextView) actionBar.getCustomView().findViewById(R.id.app_title)).setText(labelResource);
    }

    @Override
    protected Typeface doInBackground(Void... params) {
        return loadTypeface(params);
    }

    @Override
    protected void onPostExecute(Typeface orbitronTypeface) {
        applyTitle(orbitronTypeface);
    }
}
