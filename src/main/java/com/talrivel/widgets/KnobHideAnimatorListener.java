/*
 * Completes a knob hide once its fade-out ends: the value view is set to GONE, so it takes no
 * layout space, and dragging and hideStartTime (-1) are reset for the next drag.
 */
package com.talrivel.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class KnobHideAnimatorListener extends AnimatorListenerAdapter {
	final KnobHideTask hideTask;
	
	KnobHideAnimatorListener(KnobHideTask hideTask) {
		this.hideTask = hideTask;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		hideTask.knob.valueView.setVisibility(View.GONE);
		hideTask.knob.dragging = false;
		hideTask.knob.hideStartTime = -1;
	}
}
