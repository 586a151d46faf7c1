/*
 * Moves a CustomFlipper to its previous child; the in and out animations are set before
 * showPrevious because the flipper plays the animations current at the switch.
 */
package com.talrivel.widgets;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	final CustomFlipper flipper;
	
	PreviousClickListener(CustomFlipper flipper) {
		this.flipper = flipper;
	}
	
	@Override
	public void onClick(View v) {
		flipper.setInAnimation(flipper.getContext(), flipper.prevViewInAnim);
		flipper.setOutAnimation(flipper.getContext(), flipper.curViewToForwardAnim);
		flipper.showPrevious();
	}
}
