/*
 * A RadioGroup whose value is the position of the checked child as a string, so "0" means the
 * first button. An inner listener sends that position to the value listener on each check change,
 * including checks made by setValue and getValue.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SRadioGroup extends RadioGroup implements ValueWidget {
	
	private SRadioGroup.RadioCheckListener radioChangeListener;
	
	public SRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		radioChangeListener = new RadioCheckListener();
		
		setOnCheckedChangeListener(radioChangeListener);
	}
	
	public String getName() {
		// The name is the entry part of the resource name, such as "mode" from "pkg:id/mode".
		return getResources().getResourceName(getId()).split("/")[1];
	}
	
	public String getValue() {
		// With nothing checked, reading the value first checks child 0, which also fires the
		// change listener and reports "0".
		if (getCheckedRadioButtonId() == -1) {
			check(getChildAt(0).getId());
		}
		
		// Example: with the third child checked the value is "2".
		return String.valueOf(indexOfChild(findViewById(getCheckedRadioButtonId())));
	}
	
	public void setChangeValueListener(ValueChangeListener valueListener) {
		radioChangeListener.valueListener = valueListener;
	}
	
	public void setValue(String value) {
		if (value != null && value.length() != 0) {
			// The value is parsed as a float and truncated to a child index, so "2.0" checks child
			// 2; null or empty text changes nothing.
			check(getChildAt(Float.valueOf(value).intValue()).getId());
		}
	}
	
	private class RadioCheckListener implements OnCheckedChangeListener {
		
		private ValueChangeListener valueListener;
		
		RadioCheckListener() {
		}
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Changes are reported only once a value listener is set.
			if (valueListener != null) {
				valueListener.onValueChanged(SRadioGroup.this,
						String.valueOf(indexOfChild(findViewById(getCheckedRadioButtonId()))));
			}
		}
	}
}
