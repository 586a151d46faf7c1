/*
 * Runnable posted to fade the knob's value view to transparent over 500 ms; the reset at the end
 * is left to KnobHideAnimatorListener.
 */
package com.talrivel.widgets;

class KnobHideTask implements Runnable {
	final Knob knob;
	
	KnobHideTask(Knob knob) {
		this.knob = knob;
	}
	
	@Override
	public void run() {
		knob.valueView.animate().setDuration(500).alpha(0).setListener(new KnobHideAnimatorListener(this));
	}
}
