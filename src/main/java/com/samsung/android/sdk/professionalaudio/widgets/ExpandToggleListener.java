/*
 * Click handler that hides the ControlBar when it is visible and expands it when it is hidden,
 * then updates the shared hidden flag to match.
 */
package com.samsung.android.sdk.professionalaudio.widgets;

import android.view.View;

/**
 * this is auxiliary class for {@link ControlBar}  class
 */
class ExpandToggleListener implements View.OnClickListener
{

    final ControlBar controlBar;

    ExpandToggleListener(final ControlBar controlBar)
    {
        this.controlBar = controlBar;
    }

    @Override
    public void onClick(View v)
    {
        if (!controlBar.barState.hidden)
        {
            controlBar.hide();
        }
        else
            controlBar.expand();

        // The flag is inverted only after hide or expand has run.
        controlBar.barState.hidden = !controlBar.barState.hidden;
    }
}
