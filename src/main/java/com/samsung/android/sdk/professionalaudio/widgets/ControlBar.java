package com.samsung.android.sdk.professionalaudio.widgets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.samsung.android.sdk.professionalaudio.app.SapaActionInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;
import com.samsung.android.sdk.professionalaudio.app.SapaAppService;
import com.samsung.android.sdk.professionalaudio.app.SapaConnectionNotSetException;
import com.samsung.android.sdk.professionalaudio.app.SapaUndeclaredActionException;
import com.samsung.android.sdk.professionalaudio.widgets.refactor.ExpandCollapseAnimator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bar of the floating controller: a handle that hides and shows it, and a scrolling row with
 * one group of action buttons per active app instance.
 */
public class ControlBar extends LinearLayout
{
    private static final String TAG = "ControlBar";

    static class BarState
    {
        boolean hidden;
    }

    final BarState barState = new BarState();

    final ExpandCollapseAnimator animator = new ExpandCollapseAnimator();

    final ImageButton handle;

    final HorizontalScrollView scrollView;

    final LinearLayout devicesLayout;

    /**
     * Where the bar is docked; it always sits in the left top corner (0). The scroll position is
     * kept while the alignment stays the same.
     */
    int alignment = 0;

    int previousAlignment = -1;

    int savedScrollX;

    boolean scrollPending;

    SapaAppService sapaAppService;

    /**
     * The button group of each shown instance, by instance id, in the host's order.
     */
    final Map<String, LinearLayout> appViews = new LinkedHashMap<String, LinearLayout>();

    public ControlBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.controlbar, this, true);
        handle = (ImageButton) findViewById(R.id.barhandler);
        scrollView = (HorizontalScrollView) findViewById(R.id.main_scroll_view);
        devicesLayout = (LinearLayout) findViewById(R.id.devices_layout);
        handle.setOnClickListener(new ExpandToggleListener(this));
        scrollView.addOnLayoutChangeListener(new LayoutScrollListener(this));
    }

    void hide()
    {
        handle.setImageResource(R.drawable.icon_controller_open);
        animator.collapse(scrollView);
    }

    void expand()
    {
        handle.setImageResource(R.drawable.icon_controller_close);
        animator.expand(scrollView);
    }

    /**
     * Rebuilds the row from the host's active instances; the scroll position is restored at the
     * next layout.
     */
    void refresh()
    {
        savedScrollX = scrollView.getScrollX();
        scrollPending = true;
        devicesLayout.removeAllViews();
        appViews.clear();
        if (sapaAppService == null)
            return;
        try
        {
            for (SapaAppInfo info : sapaAppService.getAllActiveApp())
                updateAppInfo(info, true);
        }
        catch (SapaConnectionNotSetException e)
        {
            Log.e(TAG, "Active apps could not be read: not connected");
        }
    }

    /**
     * Replaces the buttons of the instance the info describes. An instance not shown yet is added
     * only when add is true.
     */
    void updateAppInfo(SapaAppInfo info, boolean add)
    {
        String instanceId = info.getApp().getInstanceId();
        LinearLayout appView = appViews.get(instanceId);
        if (appView == null)
        {
            if (!add)
                return;
            appView = new LinearLayout(getContext());
            devicesLayout.addView(appView);
            appViews.put(instanceId, appView);
        }
        appView.removeAllViews();
        SparseArray<SapaActionInfo> actions = info.getActions();
        for (int i = 0; i < actions.size(); i++)
            appView.addView(createActionButton(appView, info, actions.valueAt(i)));
    }

    private View createActionButton(LinearLayout appView, SapaAppInfo info, SapaActionInfo action)
    {
        ImageButton button = (ImageButton) LayoutInflater.from(getContext())
                .inflate(R.layout.action_button, appView, false);
        try
        {
            // The icon id belongs to the package that declared the action.
            button.setImageDrawable(getContext().getPackageManager()
                    .getResourcesForApplication(action.getPackageName()).getDrawable(action.getIcon()));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "No icon for action " + action.getActionName());
        }
        button.setEnabled(action.isEnabled());
        button.setContentDescription(info.getName() + " " + action.getActionName());
        final SapaApp app = info.getApp();
        final String actionName = action.getActionName();
        button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callAction(app, actionName);
            }
        });
        return button;
    }

    void callAction(SapaApp app, String actionName)
    {
        try
        {
            sapaAppService.callAction(app, actionName);
        }
        catch (SapaConnectionNotSetException e)
        {
            Log.e(TAG, "Action " + actionName + " not called: not connected");
        }
        catch (SapaUndeclaredActionException e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
}
