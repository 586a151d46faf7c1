/*
 * A compound view that draws a two-position toggle from an inflated layout and exposes its state
 * as the value strings "1.0" and "0.0". Touches never reach the inner check box:
 * onInterceptTouchEvent claims them all, and a gesture detector turns a tap into a flip and a
 * horizontal fling into a chosen side. Every state change, from touch, setValue, setChecked or
 * toggle, goes through the inner check box and so through ToggleCheckedListener, which tells the
 * value listener and then the plain checked listener.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SMechanicalToggleButton extends RelativeLayout implements Checkable, ValueWidget{
	
	private static final int DEFAULT_LABEL_COLOR = Color.BLACK;
	
	private TextView labelView, onLabelView, offLabelView;
	private String label, onLabel, offLabel;
	private String labelColor;
	
	/**
	 * Holds the real checked state; getValue, isChecked and the gesture handlers all read or
	 * change this box.
	 */
	CompoundButton checkBox;
	
	ValueChangeListener changeValueListener;
	
	private final String resourceName;
	
	private android.support.v4.view.GestureDetectorCompat gestureDetector;
	
	/**
	 * Outside listener, called by ToggleCheckedListener after the value listener.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener innerCheckListener = new ToggleCheckedListener(this);
	
	public SMechanicalToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SMechanicalToggleButton, 0, 0);
		try {
			label = ta.getString(R.styleable.SMechanicalToggleButton_sw_label);
			onLabel = ta.getString(R.styleable.SMechanicalToggleButton_sw_on_label);
			offLabel = ta.getString(R.styleable.SMechanicalToggleButton_sw_off_label);
			labelColor = ta.getString(R.styleable.SMechanicalToggleButton_sw_label_color);
		} finally {
			ta.recycle();
		}
		
		if (!isInEditMode()) {
			// getResourceName gives "package:type/entry", so an id named "pkg:id/reverb_on" yields
			// "reverb_on"; the layout preview (edit mode) skips the lookup and leaves the name
			// null.
			resourceName = getResources().getResourceName(getId()).split("/")[1];
		} else {
			resourceName = null;
		}
		
		// inflate mechanical toggle button
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mechanical_toggle_button, this, true);
		
		// These views come from the layout inflated just above, so they exist only after that
		// inflate.
		checkBox = (CompoundButton) findViewById(R.id.mechanical_toggle_button_checkbox);
		labelView = (TextView) findViewById(R.id.mechanical_toggle_button_label);
		onLabelView = (TextView) findViewById(R.id.mechanical_toggle_button_on_label);
		offLabelView = (TextView) findViewById(R.id.mechanical_toggle_button_off_label);
		
		checkBox.setOnCheckedChangeListener(innerCheckListener);
		labelView.setText(label);
		// labelColor is a color string parsed by Color.parseColor, such as "#ff0000"; without the
		// attribute all three labels are black.
		labelView.setTextColor(labelColor != null ? Color.parseColor(labelColor) : DEFAULT_LABEL_COLOR);
		onLabelView.setText(onLabel);
		onLabelView.setTextColor(labelColor != null ? Color.parseColor(labelColor) : DEFAULT_LABEL_COLOR);
		offLabelView.setText(offLabel);
		offLabelView.setTextColor(labelColor != null ? Color.parseColor(labelColor) : DEFAULT_LABEL_COLOR);
		
		changeValueListener = null;
		onCheckedChangeListener = null;
		
		this.gestureDetector = new android.support.v4.view.GestureDetectorCompat(this.getContext(), new GestureListener());
	}
	
	public String getName() {
		return resourceName;
	}
	
	public String getValue() {
		// Only two values are ever returned, "1.0" when checked and "0.0" otherwise.
		return checkBox.isChecked() ? "1.0" : "0.0";
	}
	
	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every touch away from the child views, so only the gesture detector
		// decides the state.
		this.gestureDetector.onTouchEvent(ev);
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}
	
	public void setChangeValueListener(ValueChangeListener valueChangeListener) {
		this.changeValueListener = valueChangeListener;
	}
	
	@Override
	public void setChecked(boolean checked) {
		// Routed through setValue so the change reaches the inner check box and its listener.
		setValue(checked ? "1.0" : "0.0");
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}
	
	public void setValue(String value) {
		// The string is parsed as a float and truncated, so "1", "1.0" and "1.7" check the box
		// while "0.5" or "2.0" uncheck it; text that is not a number throws NumberFormatException.
		checkBox.setChecked(Float.valueOf(value).intValue() == 1);
		invalidate();
		requestLayout();
	}
	
	@Override
	public void toggle() {
		setValue(checkBox.isChecked() ? "0.0" : "1.0");
	}
	
	class GestureListener implements GestureDetector.OnGestureListener {
		
		@Override
		public boolean onDown(MotionEvent e) {
			// GestureDetector drops the rest of a gesture whose down returns false, so no tap or
			// fling would be seen.
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (SMechanicalToggleButton.this.checkBox != null) {
				// A leftward fling (negative velocityX, such as -800) checks the box, and a
				// rightward one or a zero velocity unchecks it.
				SMechanicalToggleButton.this.checkBox.setChecked(velocityX < 0);
			}
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Scrolls are consumed without changing the state, so only a fling or a tap sets it.
			return true;
		}
		
		@Override
		public void onShowPress(MotionEvent event) {
			
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (SMechanicalToggleButton.this.checkBox != null) {
				SMechanicalToggleButton.this.checkBox.setChecked(!SMechanicalToggleButton.this.checkBox.isChecked());
			}
			return true;
		}
	}
}
