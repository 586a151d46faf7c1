/*
 * Applies typed text from an AbstractProgressingWidget's value field when editing ends, by the
 * Done action or an Enter key press. The text goes through normalizeValue into setValue, the soft
 * keyboard is hidden, and the value listener gets the widget's value read after setValue.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.samsung.android.jamutilities.logging.JamLog;

class ProgressingWidgetEditorListener implements TextView.OnEditorActionListener {
	final AbstractProgressingWidget widget;
	
	ProgressingWidgetEditorListener(AbstractProgressingWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter is matched only on key down, so the matching key up does not apply the text a
		// second time.
		if ((actionId == EditorInfo.IME_ACTION_DONE)
				|| ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			// the user is done typing.
			
			widget.valueView.clearFocus();
			
			String knobValue = v.getText().toString();
			
			JamLog.logDebug("Knob", "knobValue " + knobValue);
			
			widget.setValue(widget.normalizeValue(knobValue));
			
			InputMethodManager imm = (InputMethodManager) widget.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(widget.valueView.getWindowToken(), 0);
			
			// The listener receives getValue after setValue, not the raw typed text.
			widget.changeValueListener.onValueChanged(widget, widget.getValue());
		}
		return true; // consume.
	}
}
