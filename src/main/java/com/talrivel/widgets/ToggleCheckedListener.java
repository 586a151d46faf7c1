/*
 * Fans out the inner check box's changes for SMechanicalToggleButton: the value listener gets the
 * new "1.0" or "0.0" and an immediate onChangeFinished, then any plain checked listener is called.
 */
package com.talrivel.widgets;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SMechanicalToggleButton toggle;
	
	ToggleCheckedListener(SMechanicalToggleButton toggle) {
		this.toggle = toggle;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (toggle.changeValueListener != null) {
			toggle.changeValueListener.onValueChanged(toggle, toggle.getValue());
			toggle.changeValueListener.onChangeFinished();
		}
		if (toggle.onCheckedChangeListener != null) {
			// The outer listener receives the inner check box, not the toggle view, as its button.
			toggle.onCheckedChangeListener.onCheckedChanged(toggle.checkBox, toggle.checkBox.isChecked());
		}
	}
}
