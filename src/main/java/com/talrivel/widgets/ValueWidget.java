/*
 * Common contract for controls that are read, set and observed as a named string value.
 */
package com.talrivel.widgets;

public interface ValueWidget {
	
	/**
	 * Gets onValueChanged with each new value and onChangeFinished when a gesture or edit
	 * completes.
	 */
	public interface ValueChangeListener {
		void onChangeFinished();
		
		void onValueChanged(ValueWidget widget, String value);
	}
	
	String getName();
	
	String getValue();
	
	void setChangeValueListener(ValueChangeListener listener);
	
	void setValue(String value);
}
