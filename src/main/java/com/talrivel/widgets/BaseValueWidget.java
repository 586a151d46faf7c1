package com.talrivel.widgets;

/**
 * ValueWidget declares no methods, so this has nothing to implement.
 */
public class BaseValueWidget implements ValueWidget {
	
	public BaseValueWidget() {
		
	}
}
