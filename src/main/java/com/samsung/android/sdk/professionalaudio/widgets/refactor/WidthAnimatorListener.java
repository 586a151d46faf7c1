/*
 * Shapes a view's width for an expand animation: at start the width is zeroed and the view made
 * visible, and at end the width returns to WRAP_CONTENT so the view settles at its natural size.
 */
package com.samsung.android.sdk.professionalaudio.widgets.refactor;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

class WidthAnimatorListener extends ExpandCollapseAnimator.AnimatorListenerBase {

    final ExpandCollapseAnimator host;

    final View targetView;

    WidthAnimatorListener(final ExpandCollapseAnimator host, final View targetView) {
        this.host = host;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        final LayoutParams layoutParams = targetView.getLayoutParams();
        // Without resetting to WRAP_CONTENT the view would stay at the last animated pixel width.
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        targetView.requestLayout();
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        final LayoutParams layoutParams = targetView.getLayoutParams();
        // No layout is requested here, so the zero width only takes effect at the next layout
        // pass.
        layoutParams.width = 0;
        targetView.setVisibility(View.VISIBLE);
    }
}
