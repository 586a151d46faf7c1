/*
 * Drives a Knob from its DragProgress control: user moves send the formatted progress to the value
 * listener, and the end of a drag sends onChangeFinished. With autoHide on, the value view is
 * shown while the knob is touched, and a hide task is posted when the drag stops.
 */
package com.talrivel.widgets;

import com.sec.jamutilities.widget.DragProgress;

class KnobDragListener implements DragProgress.OnDragProgressChangeListener {
	final Knob knob;
	
	KnobDragListener(Knob knob) {
		this.knob = knob;
	}
	
	@Override
	public void onStopDrag(DragProgress dragProgress) {
		if (knob.changeValueListener != null) {
			knob.changeValueListener.onChangeFinished();
		}
		
		if (knob.autoHide) {
			// The delay is at least 500 ms; while dragging, it stretches to 3000 ms from
			// hideStartTime. Example: 1200 ms since hideStartTime gives 3000 - 1200 = 1800, and
			// max(500, 1800) waits 1800 ms; after 3500 ms the result -500 falls back to 500.
			int nextDelay = 500;
			if (knob.dragging) {
				knob.showControls();
				long newNextDelay = 3000 - (System.currentTimeMillis() - knob.hideStartTime);
				nextDelay = Math.max(nextDelay, (int) newNextDelay);
			}
			knob.valueView.postDelayed(knob.hideRunnable, nextDelay);
		}
	}
	
	@Override
	public void onProgressChanged(DragProgress dragProgress, int progress, boolean fromUser) {
		if (knob.changeValueListener != null && fromUser) {
			knob.changeValueListener.onValueChanged(knob, knob.formatProgress(progress));
			
			if (knob.autoHide) {
				knob.showControls();
			}
		}
		// The value text follows every change, including ones from code.
		knob.updateValueText();
	}
	
	@Override
	public void onStartDrag(DragProgress dragProgress) {
		if (knob.autoHide) {
			knob.showControls();
			knob.updateValueText();
		}
	}
}
