/*
 * Connects a DragProgress control to an EffectProgress's value listener: each user-made progress
 * change sends the widget's current value, and letting go of the drag sends onChangeFinished.
 */
package com.talrivel.widgets;

import com.sec.jamutilities.widget.DragProgress;

class EffectProgressDragListener implements DragProgress.OnDragProgressChangeListener {
	final EffectProgress progress;
	
	EffectProgressDragListener(EffectProgress progress) {
		this.progress = progress;
	}
	
	@Override
	public void onStopDrag(DragProgress dragProgress) {
		
		if (progress.changeValueListener != null) {
			progress.changeValueListener.onChangeFinished();
		}
		
	}
	
	@Override
	public void onProgressChanged(DragProgress dragProgress, int progressValue, boolean fromUser) {
		// Changes made from code arrive with fromUser false and are not reported.
		if (progress.changeValueListener != null && fromUser) {
			progress.changeValueListener.onValueChanged(progress, progress.getValue());
		}
	}
	
	@Override
	public void onStartDrag(DragProgress dragProgress) {
		
	}
}
