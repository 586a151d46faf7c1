/*
 * Holds a ControlBar and an app info record so that, when run, it hands that record to the bar's
 * updateAppInfo with false as the second argument.
 */
package com.samsung.android.sdk.professionalaudio.widgets;

import com.samsung.android.sdk.professionalaudio.app.SapaAppInfo;

/**
 * this is auxiliary class for {@link ControlBar}  class
 */
class AppInfoUpdateTask implements Runnable
{
    final ControlBar controlBar;
    final SapaAppInfo appInfo;

    AppInfoUpdateTask(final ControlBar controlBar, final SapaAppInfo appInfo)
    {
        this.controlBar = controlBar;
        this.appInfo = appInfo;
    }

    @Override
    public void run()
    {
        controlBar.updateAppInfo(appInfo, false);
    }
}
