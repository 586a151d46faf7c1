/*
 * Moves a CustomFlipper to its next child; the in and out animations are set before showNext
 * because the flipper plays the animations current at the switch.
 */
package com.talrivel.widgets;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final CustomFlipper flipper;
	
	NextClickListener(CustomFlipper flipper) {
		this.flipper = flipper;
	}
	
	@Override
	public void onClick(View v) {
		flipper.setInAnimation(flipper.getContext(), flipper.nextViewInAnim);
		flipper.setOutAnimation(flipper.getContext(), flipper.curViewToBackAnim);
		flipper.showNext();
	}
}
