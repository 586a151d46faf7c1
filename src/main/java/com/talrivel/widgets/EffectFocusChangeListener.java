/*
 * When the EffectSeekBar's value field loses focus, an emptied field is refilled with the current
 * value, and changed text is applied through normalizeValue and setValue; gaining focus does
 * nothing.
 */
package com.talrivel.widgets;

import android.view.View;

class EffectFocusChangeListener implements View.OnFocusChangeListener {
	final EffectSeekBar bar;
	
	EffectFocusChangeListener(EffectSeekBar bar) {
		this.bar = bar;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && bar.valueEditText.getText().length() == 0) {
			bar.valueEditText.setText(bar.getValue());
		} else if (!hasFocus && !bar.valueEditText.getText().toString().equals(bar.getValue())) {
			bar.setValue(bar.normalizeValue(bar.valueEditText.getText().toString()));
		}
	}
}
