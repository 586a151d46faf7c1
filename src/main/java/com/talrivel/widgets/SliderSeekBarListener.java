/*
 * Connects a Slider's SeekBar to its value listener: user moves send the slider's mapped value,
 * every change refreshes the progress text, and lifting the finger sends onChangeFinished.
 */
package com.talrivel.widgets;

import android.widget.SeekBar;

class SliderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Slider slider;
	
	SliderSeekBarListener(Slider slider) {
		this.slider = slider;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes from code, such as through setValue, are not reported back to the listener.
		if (slider.valueChangeListener != null && fromUser) {
			slider.valueChangeListener.onValueChanged(slider, slider.getValue());
		}
		// The text is refreshed only when the progress view has been set.
		if (slider.progressView != null) {
			slider.updateProgressText();
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (slider.valueChangeListener != null) {
			slider.valueChangeListener.onChangeFinished();
		}
	}
}
