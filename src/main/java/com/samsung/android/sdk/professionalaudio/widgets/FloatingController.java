package com.samsung.android.sdk.professionalaudio.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaAppService;
import com.samsung.android.sdk.professionalaudio.app.SapaAppStateListener;
import com.samsung.android.sdk.professionalaudio.app.SapaConnectionNotSetException;

/**
 * Floats over the screen's content and holds the control bar, docked in one of its four corners.
 * It shows the instances that the host reports through the SapaAppService it is given.
 */
public class FloatingController extends FrameLayout implements SapaAppStateListener
{
    private static final String TAG = "FloatingController";

    final ControlBar controlBar;

    /**
     * The host's state events arrive on binder threads; the bar is changed on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    SapaAppService sapaAppService;

    public FloatingController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.floating_controller_layout, this, true);
        controlBar = (ControlBar) ((ViewGroup) findViewById(R.id.leftTopScroll)).getChildAt(0);
    }

    /**
     * Only one SapaAppService may connect per package, so the controller uses the app's connected
     * one instead of its own. Registers for the host's state events and shows the active instances.
     */
    public void setSapaAppService(SapaAppService sapaAppService)
    {
        stopConnections();
        this.sapaAppService = sapaAppService;
        controlBar.sapaAppService = sapaAppService;
        if (sapaAppService != null)
            sapaAppService.addAppStateListener(this);
        reloadView();
    }

    public void reloadView()
    {
        controlBar.refresh();
    }

    /**
     * A running hide or show animation jumps to its end.
     */
    public void onPause()
    {
        controlBar.animator.end();
    }

    /**
     * Removes the state listener and the updates not yet run.
     */
    public void stopConnections()
    {
        if (sapaAppService != null)
            sapaAppService.removeAppStateListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAppActivated(SapaApp app)
    {
        handler.post(new ControlBarPostTask(controlBar));
    }

    @Override
    public void onAppChanged(SapaApp app)
    {
        SapaAppService service = sapaAppService;
        try
        {
            SapaAppInfo info = service.getActiveApp(app);
            if (info != null)
                handler.post(new AppInfoUpdateTask(controlBar, info));
        }
        catch (SapaConnectionNotSetException e)
        {
            Log.e(TAG, "Changed app not read: not connected");
        }
    }

    @Override
    public void onAppDeactivated(SapaApp app)
    {
        handler.post(new ControlBarPostTask(controlBar));
    }

    @Override
    public void onAppInstalled(SapaApp app)
    {
    }

    @Override
    public void onAppUninstalled(SapaApp app)
    {
    }

    @Override
    public void onTransportMasterChanged(SapaApp app)
    {
    }
}
