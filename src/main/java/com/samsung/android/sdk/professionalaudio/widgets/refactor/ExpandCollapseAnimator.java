package com.samsung.android.sdk.professionalaudio.widgets.refactor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

/**
 * Expands and collapses a view by animating its width between zero and its wrapping width.
 */
public class ExpandCollapseAnimator {

    static final long DURATION = 300L;

    ValueAnimator animator;

    /**
     * Does nothing by default; subclasses override the callbacks they need.
     */
    static class AnimatorListenerBase implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(final Animator animation) {
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
        }
    }

    /**
     * Grows the view from zero to the width it wraps to, then leaves it wrapping.
     */
    public void expand(final View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        start(ValueAnimator.ofFloat(0f, 1f), view.getMeasuredWidth(), view,
                new WidthAnimatorListener(this, view));
    }

    /**
     * Shrinks the view from its width to zero, then hides it.
     */
    public void collapse(final View view) {
        start(ValueAnimator.ofFloat(1f, 0f), view.getWidth(), view, new AnimatorListenerBase() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                view.setVisibility(View.GONE);
                view.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
        });
    }

    /**
     * Runs a started animation to its end state at once.
     */
    public void end() {
        if (animator != null) {
            animator.end();
        }
    }

    private void start(final ValueAnimator next, final float widthScale, final View view,
                       final Animator.AnimatorListener listener) {
        end();
        next.setDuration(DURATION);
        next.addUpdateListener(new WidthUpdateListener(this, widthScale, view));
        next.addListener(listener);
        animator = next;
        next.start();
    }
}
