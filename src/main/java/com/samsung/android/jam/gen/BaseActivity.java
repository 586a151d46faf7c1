/*
 * Base for activities tied to one audio app instance taken from the launching intent and kept in
 * mApp, which every service request reads. onCreate and onNewIntent both route the intent through
 * handleIntent, so mApp always reflects the latest intent; onNewIntent then fades the window while
 * the view is reloaded. Each onResume asks the subclass-supplied service for the current status,
 * and setStatusInService pushes a new one. Both requests are skipped with a warning while mApp is
 * null.
 */
package com.samsung.android.jam.gen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talrivel.widgets.BaseValueWidget;
import com.samsung.android.jamutilities.jamactivity.JamActivity;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;

public abstract class BaseActivity extends JamActivity implements PresetControls {

    private final String TAG = "mySuperTag: BaseActivity";
    /**
     * Null until an intent carrying app info arrives, or after one without it.
     */
    public SapaApp mApp;
    /**
     * Stays null until setMenuWidget is called.
     */
    protected BaseValueWidget mMenuWidget;


    public BaseValueWidget getMenuWidget() {
        return this.mMenuWidget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        // Replaced first so that later getIntent calls see the new intent, not the one that
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
        updateView();
    }


    private void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent");
        SapaApp deviceUid = null;
        SapaAppInfo sapaAppInfo = SapaAppInfo.getAppInfo(intent);
        if (sapaAppInfo != null) {
            deviceUid = sapaAppInfo.getApp();
        }

        // A null intent leaves mApp unchanged; a non-null intent without app info clears it.
        if (intent != null && deviceUid != null) {
            mApp = deviceUid;
            Log.d(TAG, "handleIntent: deviceUid " + mApp.getInstanceId());
        } else if (intent != null) {
            mApp = null;
            Log.w(TAG, "handleIntent: Could not obtain deviceUid");
        }
    }

    // Fades the window out and back in.
    protected void updateView() {
        View currentView = this.getWindow().getDecorView();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(currentView, View.ALPHA, 1.0f, 0.0f);
        // The listener is attached to the fade-out only, so it fires while the window is fully
        // transparent.
        animation1.addListener(new ReloadViewListener(this));
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(currentView, View.ALPHA, 0.0f, 1.0f);
        set.playSequentially(animation1, animation2);
        // AnimatorSet applies this to each child, so the full fade takes about 400 ms.
        set.setDuration(200L);
        set.start();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");

        super.onResume();

        // Runs on every resume, including the first after onCreate, once handleIntent has set
        // mApp.
        requestForStatus();
    }

    protected void requestForStatus() {
        if (mApp != null) {
            Log.d(TAG, "Requesting for current status");

            // A fresh intent is built per request; the device id extra ties the request to this
            // app instance.
            Intent intent = getBindingIntent();
            intent.setAction("com.samsung.android.jam.gen.STATUS_GET_ACTION");
            intent.putExtra("com.samsung.android.jam.gen.DEVICE_ID", mApp.getInstanceId());
            startService(intent);
        } else {
            Log.w(TAG, "Don't requesting for current status because of null device_id");
        }
    }

    public void setMenuWidget(BaseValueWidget menu) {
        this.mMenuWidget = menu;
    }

    public void showValues() {
    }

    protected void setStatusInService(String status) {
        if (mApp != null) {
            Log.d(TAG, "Requesting set status for deviceId " + mApp.getInstanceId() + ": " + status);

            Intent intent = getBindingIntent();
            intent.setAction("com.samsung.android.jam.gen.STATUS_SET_ACTION");
            intent.putExtra("com.samsung.android.jam.gen.DEVICE_ID", mApp.getInstanceId());
            // Uses the same device id key as the status query, plus the status text.
            intent.putExtra("com.samsung.android.jam.gen.STATUS", status);
            startService(intent);
        } else {
            Log.w(TAG, "Not setting status in service, SapaAppInfo is null");
        }
    }

    protected abstract Intent getBindingIntent();
}
