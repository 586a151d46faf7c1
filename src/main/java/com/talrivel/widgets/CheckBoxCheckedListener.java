/*
 * Relays check changes of an SCheckBox to its value listener: each flip is sent once, formatted by
 * formatValue, and onChangeFinished follows at once, so listeners see every flip as a finished
 * change.
 */
package com.talrivel.widgets;

import android.widget.CompoundButton;

import com.samsung.android.jamutilities.logging.JamLog;

class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SCheckBox checkBox;
	
	CheckBoxCheckedListener(SCheckBox checkBox) {
		this.checkBox = checkBox;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// With no listener set, the change is neither logged nor reported.
		if (checkBox.changeListener != null) {
			JamLog.logDebug("mySuperTag", "setValue2 " + isChecked);
			
			checkBox.changeListener.onValueChanged(checkBox, checkBox.formatValue(isChecked));
			
			checkBox.changeListener.onChangeFinished();
		}
	}
}
