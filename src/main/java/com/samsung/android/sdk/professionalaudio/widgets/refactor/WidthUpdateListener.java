/*
 * Sets a view's layout width on each animation frame to the animator's current value times
 * widthScale, truncated to int, then requests layout so the new width shows.
 */
package com.samsung.android.sdk.professionalaudio.widgets.refactor;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ExpandCollapseAnimator host;

    final float widthScale;

    final View targetView;

    WidthUpdateListener(final ExpandCollapseAnimator host, final float widthScale, final View targetView) {
        this.host = host;
        this.widthScale = widthScale;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        // The animator must yield Float values or this cast throws ClassCastException; for example
        // 0.5 with widthScale 300 gives a width of 150.
        final int value = (int) ((Float) animator.getAnimatedValue() * widthScale);
        final LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.width = value;
        targetView.requestLayout();
    }
}
