package com.talrivel.widgets;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A wrapping widget for {@link android.widget.Spinner} that extends the latter
 * functionality by adding a label and a default value sending callback. Does not
 * interpret values as numeric, instead toggling between values indices.
 */
public class SComboBox extends RelativeLayout
	implements ValueWidget {

// FIELDS

	private String labelText, labelColor;
	private int layoutWidth, layoutHeight;
	protected int selectedIndex;
	private AdapterView spinner;
	private TextView labelView;
	private final String resourceName;
	protected String name;
	ValueWidget.ValueChangeListener changeListener;
	private android.widget.AdapterView.OnItemSelectedListener itemSelectedListener =
		new ComboBoxItemSelectedListener(this);

// CONSTRUCTORS

	/**
	 * A wrapping widget for {@link android.widget.Spinner} that displays its label and
	 * performs the loading of associated values.
	 */
	public SComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		final Theme th = context.getTheme();
		final TypedArray a = th.obtainStyledAttributes(attrs, R.styleable.SComboBox, 0, 0);

		try {
			labelText = a.getString(R.styleable.SComboBox_sw_label);
			labelColor = a.getString(R.styleable.SComboBox_sw_label_color);
			// getDimension returns a float, so the WRAP_CONTENT default survives the cast when the
			// attribute is absent.
			layoutWidth = (int) a.getDimension(R.styleable.SComboBox_sw_layout_width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutHeight = (int) a.getDimension(R.styleable.SComboBox_sw_layout_height,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		} finally {
			// The TypedArray is recycled even if reading an attribute throws.
			a.recycle();
		}

		// Keeps the entry name after the "/". Outside edit mode the view needs an id resource, or
		// getResourceName throws.
		if (!isInEditMode())
			resourceName = getResources().getResourceName(getId()).split("/")[1];
		else resourceName = null;

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.combobox, this, true);
		spinner = (AdapterView) findViewById(R.id.combobox_spinner);
		labelView = (TextView) findViewById(R.id.combobox_label);

		spinner.setOnItemSelectedListener(itemSelectedListener);

		final LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
		// These params replace the spinner's params from the inflated layout and place it below
		// the label.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.combobox_label);
		spinner.setLayoutParams(layoutParams);

		labelView.setText(labelText);
		// Color.parseColor throws IllegalArgumentException on an unknown colour string; with no
		// colour set, the label is black.
		labelView.setTextColor((labelColor != null) ?
			Color.parseColor(labelColor) : Color.BLACK);

		changeListener = null;
	}

// PUBLIC AND OVERRIDDEN METHODS

	@Override
	public String getName() {
		return resourceName;
	}

	@Override
	public String getValue() {
		// Reports the position, not the item's text.
		return String.valueOf(selectedIndex);
	}

	public void setAdapter(Adapter adapter) {
		spinner.setAdapter(adapter);
	}

	@Override
	public void setChangeValueListener (ValueWidget.ValueChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Accepts and interprets value strings, in return updating visual representation
	 * in accordance with the input.
	 *
	 * @param newValue {@link String} value to be interpreted and displayed
	 */
	@Override
	public void setValue(String newValue) {

		// Parsed as a float and truncated toward zero, so "2.7" selects index 2.
		final int selection = Float.valueOf(newValue).intValue();
		spinner.setSelection(selection);
		invalidate();
		requestLayout();
	}
}
