/*
 * Connects an EffectSeekBar's SeekBar to its value listener: user moves send the progress
 * formatted by formatProgress, and lifting the finger sends onChangeFinished.
 */
package com.talrivel.widgets;

import android.widget.SeekBar;

class EffectSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final EffectSeekBar bar;
	
	EffectSeekBarListener(EffectSeekBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (bar.changeValueListener != null && fromUser) {
			bar.changeValueListener.onValueChanged(bar, bar.formatProgress(progress));
		}
		
		// The value text is refreshed for every change, including ones set from code.
		bar.updateValueText();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (bar.changeValueListener != null) {
			bar.changeValueListener.onChangeFinished();
		}
	}
}
