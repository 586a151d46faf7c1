/*
 * A labelled slider built from XML attributes: a SeekBar whose integer progress maps linearly onto
 * a float range from min to max in steps, plus a name text and a progress text. The constructor
 * reads the attributes, inflates a horizontal or vertical layout, sets the bar's maximum to the
 * number of steps and applies optional sizes through applyLayout, where -1 marks an attribute that
 * was not given. getValue and setValue convert between progress and value, and updateProgressText
 * shows the value with as many decimals as the step has. SliderSeekBarListener reports user moves
 * and keeps the text current.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.NumberFormat;

public class Slider extends RelativeLayout implements ValueWidget {
	
	TextView progressView;
	private TextView nameView;
	
	private SeekBar seekBar;
	
	/**
	 * Fixed at construction, so the value range cannot change afterwards.
	 */
	private final float minValue, maxValue;
	/**
	 * Size of one progress unit in value terms; the decimal places of the text are also taken from
	 * it.
	 */
	private final float stepValue;
	
	private final String orientation;
	private final int seekBarWidth, seekBarHeight;
	private final int seekBarPaddingLeft, seekBarPaddingRight, seekBarPaddingTop, seekBarPaddingBottom;
	private final int textViewWidth, textViewHeight;
	private final float nameTextSize, progressTextSize;
	
	ValueChangeListener valueChangeListener;
	
	private final String nameLabel;
	private final String resourceName;
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SliderSeekBarListener(this);
	
	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Slider, 0, 0);
		try {
			minValue = ta.getFloat(R.styleable.Slider_sw_min, 0);
			// Without a max attribute the range is 100 wide from min, such as 20 to 120.
			maxValue = ta.getFloat(R.styleable.Slider_sw_max, minValue + 100);
			stepValue = ta.getFloat(R.styleable.Slider_sw_step, 1);
			orientation = ta.getString(R.styleable.Slider_sw_orientation);
			nameLabel = ta.getString(R.styleable.Slider_sw_name);
			// -1 marks each size, padding and text size attribute that was not given, and
			// applyLayout tests for it.
			seekBarWidth = ta.getInteger(R.styleable.Slider_sw_seek_bar_width, -1);
			seekBarHeight = ta.getInteger(R.styleable.Slider_sw_seek_bar_height, -1);
			seekBarPaddingLeft = ta.getInteger(R.styleable.Slider_sw_seek_bar_padding_left, -1);
			seekBarPaddingRight = ta.getInteger(R.styleable.Slider_sw_seek_bar_padding_right, -1);
			seekBarPaddingTop = ta.getInteger(R.styleable.Slider_sw_seek_bar_padding_top, -1);
			seekBarPaddingBottom = ta.getInteger(R.styleable.Slider_sw_seek_bar_padding_bottom, -1);
			textViewWidth = ta.getInteger(R.styleable.Slider_sw_text_view_width, -1);
			textViewHeight = ta.getInteger(R.styleable.Slider_sw_text_view_height, -1);
			nameTextSize = ta.getFloat(R.styleable.Slider_sw_name_text_size, -1);
			progressTextSize = ta.getFloat(R.styleable.Slider_sw_progress_text_size, -1);
		} finally {
			ta.recycle();
		}
		
		if (!isInEditMode()) {
			resourceName = getResources().getResourceName(getId()).split("/")[1];
		} else {
			resourceName = null;
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		
		// A missing orientation or one containing "horizontal" gives the horizontal layout, so
		// "horizontal" wins if both words appear.
		if (orientation == null || orientation.contains("horizontal")) {
			view = inflater.inflate(R.layout.hslider, this, true);
		} else if (orientation.contains("vertical")) {
			view = inflater.inflate(R.layout.vslider, this, true);
		} else {
			Log.e("Slider", "Unknown orientation! : " + orientation);
		}
		
		// Without a name attribute the label shows the resource entry name.
		nameView = (TextView) view.findViewById(R.id.name);
		if (nameLabel != null) {
			nameView.setText(nameLabel);
		} else {
			nameView.setText(resourceName);
		}
		
		progressView = (TextView) view.findViewById(R.id.progress);
		// The start text is min cut to an int, such as "2" for min 2.5, until the first
		// updateProgressText.
		progressView.setText(String.valueOf((int) minValue));
		
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		// The maximum is the number of steps; for example min 0, max 10 and step 0.5 give 20,
		// while a step that does not divide the range has its remainder truncated.
		seekBar.setMax((int) ((maxValue - minValue) / stepValue));
		
		applyLayout(view, seekBarWidth, seekBarHeight, textViewWidth, textViewHeight, nameTextSize, progressTextSize,
				seekBarPaddingLeft, seekBarPaddingRight, seekBarPaddingTop, seekBarPaddingBottom);
		
		valueChangeListener = null;
		seekBar.setOnSeekBarChangeListener(seekBarListener);
	}
	
	/**
	 * The decimal count is the number of digits after the point in the step's string form, so step
	 * 0.25 gives 2 and 3.5 shows as "3.50", while step 1 gives 0 and 3.0 shows as "3".
	 * NumberFormat uses the default locale, so the separator may be a comma, and grouping is off,
	 * so 1000 shows as "1000".
	 */
	final void updateProgressText() {
		String progressText = getValue();
		
		int fractionJustify = 0;
		float intPart = (int) stepValue;
		float fraction = stepValue - intPart;
		
		if (fraction != 0) {
			fractionJustify = String.valueOf(stepValue).split("\\.")[1].length();
		}
		
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(fractionJustify);
		numberFormat.setMaximumFractionDigits(fractionJustify);
		numberFormat.setGroupingUsed(false);
		progressText = numberFormat.format(Float.valueOf(progressText));
		
		progressView.setText(progressText);
	}
	
	/**
	 * Each -1 argument falls back to a dimension resource, WRAP_CONTENT, MATCH_PARENT or 0,
	 * depending on the setting and the orientation.
	 */
	private void applyLayout(View view, int seekBarWidth, int seekBarHeight, int textViewWidth, int textViewHeight,
			float nameTextSize, float progressTextSize, int seekBarPaddingLeft, int seekBarPaddingRight,
			int seekBarPaddingTop, int seekBarPaddingBottom) {
		// default seek bar width
		int newSeekBarWidth = seekBarWidth;
		
		if (seekBarWidth == -1) {
			newSeekBarWidth = getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_width);
		}
		// In the vertical layout the surrounding frame is sized instead of the bar: its height is
		// the bar height plus the left and right paddings, with each missing part taken from
		// resources.
		if (orientation != null && orientation.contains("vertical")) {
			int framePaddingLeft = seekBarPaddingLeft;
			int framePaddingRight = seekBarPaddingRight;
			if (seekBarPaddingLeft == -1) {
				framePaddingLeft = getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_padding_left);
			}
			if (seekBarPaddingRight == -1) {
				framePaddingRight = getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_padding_right);
			}
			int frameSeekBarHeight = seekBarHeight;
			if (seekBarHeight == -1) {
				frameSeekBarHeight = getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_height);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newSeekBarWidth, frameSeekBarHeight
					+ framePaddingLeft + framePaddingRight);
			((FrameLayout) view.findViewById(R.id.frame_layout)).setLayoutParams(params);
		} else {
			int newSeekBarHeight = seekBarHeight;
			if (seekBarHeight == -1) {
				newSeekBarHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			seekBar.setLayoutParams(new LinearLayout.LayoutParams(newSeekBarWidth, newSeekBarHeight));
		}
		
		// The text view block is resized only when at least one of its sizes was given.
		if (textViewWidth != -1 || textViewHeight != -1) {
			if (textViewWidth == -1) {
				textViewWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			if (textViewHeight == -1) {
				textViewHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			
			LinearLayout textViewLayout = (LinearLayout) view.findViewById(R.id.tw_layout);
			textViewLayout.setLayoutParams(new LinearLayout.LayoutParams(textViewWidth, textViewHeight));
		}
		
		// Explicit bar sizes are set on the bar itself; for the vertical layout the arguments are
		// passed as (height, width).
		if (seekBarWidth != -1 || seekBarHeight != -1) {
			if (orientation == null || orientation.contains("horizontal")) {
				if (seekBarWidth == -1) {
					seekBarWidth = LinearLayout.LayoutParams.MATCH_PARENT;
				}
				if (seekBarHeight == -1) {
					seekBarHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
				}
				seekBar.setLayoutParams(new LinearLayout.LayoutParams(seekBarWidth, seekBarHeight));
			} else {
				if (seekBarWidth == -1) {
					seekBarWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
				}
				if (seekBarHeight == -1) {
					seekBarHeight = getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_height);
				}
				seekBar.setLayoutParams(new LinearLayout.LayoutParams(seekBarHeight, seekBarWidth));
			}
		}
		
		// Given any padding, the missing sides become 0; vertical sliders pass them rotated, so
		// top is used as left, right as top, bottom as right and left as bottom.
		if (seekBarPaddingLeft != -1 || seekBarPaddingRight != -1 || seekBarPaddingTop != -1
				|| seekBarPaddingBottom != -1) {
			if (seekBarPaddingLeft == -1) {
				seekBarPaddingLeft = 0;
			}
			if (seekBarPaddingRight == -1) {
				seekBarPaddingRight = 0;
			}
			if (seekBarPaddingTop == -1) {
				seekBarPaddingTop = 0;
			}
			if (seekBarPaddingBottom == -1) {
				seekBarPaddingBottom = 0;
			}
			if (orientation == null || orientation.contains("horizontal")) {
				seekBar.setPadding(seekBarPaddingLeft, seekBarPaddingTop, seekBarPaddingRight, seekBarPaddingBottom);
			} else if (orientation.contains("vertical")) {
				seekBar.setPadding(seekBarPaddingTop, seekBarPaddingRight, seekBarPaddingBottom, seekBarPaddingLeft);
			}
		}
		
		// Text sizes go to setTextSize, which reads them as scaled pixels.
		if (nameTextSize != -1) {
			nameView.setTextSize(nameTextSize);
		}
		
		if (progressTextSize != -1) {
			progressView.setTextSize(progressTextSize);
		}
	}
	
	public String getName() {
		return resourceName;
	}
	
	/**
	 * Example: min 0, max 10 and a bar max of 20 at progress 7 give 0 + 10 * 7 / 20 = 3.5.
	 */
	public String getValue() {
		return String.valueOf(minValue + ((maxValue - minValue) * seekBar.getProgress() / seekBar.getMax()));
	}
	
	public void setChangeValueListener(ValueChangeListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}
	
	public void setValue(String value) {
		// This is the inverse of getValue, truncated to a whole step: "3.6" with min 0, max 10 and
		// bar max 20 gives 7.2, so progress becomes 7 and the value reads back as 3.5.
		float progress = (Float.valueOf(value) - minValue) * seekBar.getMax() / (maxValue - minValue);
		seekBar.setProgress((int) progress);
		
		// The text is refreshed here as well because setProgress does not call the listener when
		// the progress stays the same.
		updateProgressText();
	}
}
