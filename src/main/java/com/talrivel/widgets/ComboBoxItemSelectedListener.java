/*
 * Reports SComboBox selections: the chosen position and that item's text are written into the
 * combo box, then its value listener gets the combo box's value and an immediate onChangeFinished.
 */
package com.talrivel.widgets;

import android.view.View;
import android.widget.AdapterView;

class ComboBoxItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SComboBox comboBox;
	
	ComboBoxItemSelectedListener(SComboBox comboBox) {
		this.comboBox = comboBox;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The combo box's state is updated before the listener runs, so it already holds the new
		// item when the listener is called.
		comboBox.selectedIndex = position;
		comboBox.name = parent.getItemAtPosition(position).toString();
		
		if (comboBox.changeListener != null) {
			comboBox.changeListener.onValueChanged(comboBox, comboBox.getValue());
			
			comboBox.changeListener.onChangeFinished();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
