package com.samsung.android.sdk.professionalaudio.widgets;

/**
 * this is auxiliary class for {@link ControlBar}  class
 */
class ControlBarPostTask implements Runnable
{
    final ControlBar controlBar;

    /**
     * Wraps refresh() as a Runnable so it can be queued instead of called directly.
     */
    ControlBarPostTask(final ControlBar controlBar)
    {
        this.controlBar = controlBar;
    }

    @Override
    public void run()
    {
        controlBar.refresh();
    }
}
