/*
 * Gives the ValueWidget contract a plain in-memory form: setValue stores the string as given and
 * getValue returns it unchanged, with no parsing, range check or change event.
 */
package com.talrivel.widgets;

/**
 * Holds a value and a listener; it has no name.
 */
public class BaseValueWidget implements ValueWidget {
	
	private String value;
	private ValueChangeListener changeValueListener;
	
	public BaseValueWidget() {
		
	}
	
	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public String getValue() {
		return value;
	}
	
	@Override
	public void setChangeValueListener(ValueChangeListener listener) {
		changeValueListener = listener;
	}
	
	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
