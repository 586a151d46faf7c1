/*
 * Completes a scroll that the ControlBar has marked as pending, once the next layout change fires.
 * If the alignment differs from the last one handled, the scroll view jumps to an end. If it is
 * the same, the saved horizontal offset is restored.
 */
package com.samsung.android.sdk.professionalaudio.widgets;

import android.view.View;

/**
 * this is auxiliary class for {@link ControlBar}  class
 */
class LayoutScrollListener implements View.OnLayoutChangeListener
{
    final ControlBar controlBar;

    LayoutScrollListener (final ControlBar controlBar)
    {
        this.controlBar = controlBar;
    }

    @Override
    public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                               final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
    {
        if (controlBar.scrollPending)
        {
            if (controlBar.previousAlignment != controlBar.alignment)
            {
                // Alignment values 6 and 7 scroll fully right, and every other value scrolls fully
                // left.
                if (controlBar.alignment != 6 && controlBar.alignment != 7)
                {
                    controlBar.scrollView.fullScroll(View.FOCUS_LEFT);
                }
                else
                {
                    controlBar.scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }
            else
            {
                // With an unchanged alignment, the view returns to savedScrollX at vertical offset
                // 0.
                controlBar.scrollView.scrollTo(controlBar.savedScrollX, 0);
            }
            // Records the alignment just handled and clears the flag, so later layout changes do
            // nothing until scrollPending is set again.
            controlBar.previousAlignment = controlBar.alignment;
            controlBar.scrollPending = false;
        }
    }
}
