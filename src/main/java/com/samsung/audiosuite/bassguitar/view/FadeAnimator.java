/*
 * Fades a view in or out and applies the requested visibility once the fade is over. On a
 * hardware-accelerated view an alpha ObjectAnimator runs from the current alpha to the target.
 * Otherwise the final alpha and visibility are posted to the main thread after the set duration,
 * with no frames in between. mVisibility holds the latest requested visibility, and the end
 * listener reads it.
 */
package com.samsung.audiosuite.bassguitar.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FadeAnimator {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ObjectAnimator mAnimator;
	private long mDuration = 0l;
	final View mView;
	int mVisibility;

	public FadeAnimator(View view) {
		mView = view;
		mAnimator = ObjectAnimator.ofFloat(mView, "alpha", 0.0f);

		mAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Applies the visibility recorded by the latest run call, so a fading-out view
				// stays VISIBLE until the animation ends here.
				mView.setVisibility(mVisibility);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}

		});
	}

	private void runOnAnimator(int visibility) {
		// Only a change of direction cancels a fade already in progress; a repeated request for
		// the same visibility just restarts below.
		if (mVisibility != visibility) {
			if (mAnimator.isStarted() || mAnimator.isPaused() || mAnimator.isRunning()) {
				mAnimator.cancel();
			}
		}
		mVisibility = visibility;
		// Starting from getAlpha lets a reversed fade continue from where it stopped; for example,
		// a fade-out interrupted at 0.4 and turned into a fade-in animates from 0.4 to 1.0.
		mView.setVisibility(View.VISIBLE);
		float current = mView.getAlpha();
		float target = (visibility == View.VISIBLE ? 1.0f : 0.0f);
		mAnimator.setFloatValues(current, target);
		mAnimator.start();
	}

	private void runOnHandler(final int visibility) {
		mVisibility = visibility;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mView.setAlpha(visibility == View.VISIBLE ? 1.0f : 0.0f);
				mView.setVisibility(visibility);
			}
		}, mDuration);
	}

	public void cancel () {
		mHandler.removeCallbacksAndMessages(null);
		mAnimator.cancel();
	}

	public void run(int visibility) {
		if (mView.isHardwareAccelerated()) {
			runOnAnimator(visibility);
		} else {
			runOnHandler(visibility);
		}
	}

	public void setDuration(long duration) {
		mDuration = duration;
		mAnimator.setDuration(duration);
	}

}
