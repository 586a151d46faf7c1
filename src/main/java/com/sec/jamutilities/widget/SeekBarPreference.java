/*
 * A dialog preference that stores one integer between configurable min and max values. The
 * dialog's SeekBar runs from 0 to max minus min. onBindDialogView converts the stored value to a
 * position on the bar, and onDialogClosed converts the final position back, asks the change
 * listeners and persists the result through setValue. The initial value is the persisted int or
 * the XML default, which onGetDefaultValue reads as an integer.
 */
package com.sec.jamutilities.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sec.jamutilities.R;

public class SeekBarPreference extends DialogPreference {
  /**
   * Absolute value; the seek bar only ever holds it relative to minValue.
   */
  private int value;
  private int minValue;
  private int maxValue;
  private SeekBar seekBar;
  TextView valueText;

  String valueSuffix;

  public SeekBarPreference(Context ctxt, AttributeSet attrs) {
    super(ctxt, attrs);

    TypedArray a = ctxt.getTheme().obtainStyledAttributes(
        attrs, R.styleable.SeekBarPreference, 0, 0);
    value = 0;
    minValue = a.getInteger(R.styleable.SeekBarPreference_minValue, 0);
    maxValue = a.getInteger(R.styleable.SeekBarPreference_maxValue, 10);
    valueSuffix = a.getString(R.styleable.SeekBarPreference_valueSuffix);
    if (valueSuffix == null) {
      // An empty suffix keeps Java's string concatenation from writing "null" into the label.
      valueSuffix = "";
    }
    a.recycle();

    setDialogLayoutResource(R.layout.seek_bar_preference);
    setPositiveButtonText(android.R.string.ok);
    setNegativeButtonText(android.R.string.cancel);
    setDialogIcon(null);
  }

  @Override
  protected Object onGetDefaultValue(TypedArray a, int index) {
    return a.getInt(index, 0);
  }

  @Override
  protected void onSetInitialValue(boolean restoreValue,
                                   Object defaultValue) {
    // With restoreValue the persisted int is used, falling back to 0; otherwise the XML default is
    // used. Since value starts at 0, a result of 0 is neither persisted nor notified by setValue.
    setValue(restoreValue ?
                 getPersistedInt(0) :
                 (Integer) defaultValue);
  }

  @Override
  protected void onBindDialogView(View v) {
    super.onBindDialogView(v);

    // Looked up on each bind, so the fields always point at the views of the dialog being shown.
    valueText = (TextView) v.findViewById(R.id.value_text);
    seekBar = (SeekBar) v.findViewById(R.id.seek_bar);

    seekBar.setOnSeekBarChangeListener(
        new SeekBarPreferenceListener(this));
    // For example, min 5 and max 15 give a bar of 0..10, and a value of 8 shows at 3. The label is
    // set first, since a value at the minimum leaves the progress at 0 and the listener unheard.
    valueText.setText(value + valueSuffix);
    seekBar.setMax(toRelative(maxValue));
    seekBar.setProgress(toRelative(value));
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    super.onDialogClosed(positiveResult);

    // Cancelling leaves the value as it was, and so does a change listener that rejects the new
    // value.
    if (positiveResult) {
      int newValue = toAbsolute(seekBar.getProgress());

      if (callChangeListener(newValue)) {
        setValue(newValue);
      }
    }
  }

  private void setValue(int newValue) {
    // An unchanged value is neither persisted nor reported, so confirming the same position again
    // does nothing.
    if (newValue != value) {
      value = newValue;
      persistInt(newValue);
      notifyChanged();
    }
  }

  private int toRelative(int absolute) {
    return absolute - minValue;
  }

  final int toAbsolute(int relative) {
    return minValue + relative;
  }
}
