/*
 * Shows a placeholder default text in its own colour as real text in the field, so getText returns
 * it. setDefaultText puts the text in, and setDefaultTextColor saves the current colours before
 * applying the default colour. Touching the field while it holds that text clears it and restores
 * the saved colours. Ending with the Done action or releasing Back while the field is empty puts
 * the placeholder and its colour back.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class DefaultValueEditText extends EditText {

    private String defaultText;
    private int defaultTextColor;
    private ColorStateList textColors;
    private String logTag = "[KGB]";

    public DefaultValueEditText(Context context) {
        super(context);
    }

    public DefaultValueEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultValueEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefaultValueEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            // Only Done restores the placeholder; if setDefaultTextColor was never called the
            // colour is 0, which Android draws as fully transparent.
            if (defaultText != null && this.getText().toString().equals("")) {
                setTextColor(defaultTextColor);
                setText(defaultText);
            }
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Log.d(this.logTag, "onKeyPreIme: ");
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (defaultText != null && this.getText().toString().equals("")) {
                    setTextColor(defaultTextColor);
                    setText(defaultText);
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every touch event; text the user typed that equals the default is cleared
        // too, and with no default set the comparison with null is false.
        if (this.getText().toString().equals(defaultText)) {
            setText("");
            if (textColors != null) {
                setTextColor(textColors);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        setText(this.defaultText);
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        // Saves the colours in effect before the default colour replaces them, so a second call
        // would save the default colour itself.
        textColors = getTextColors();
        setTextColor(defaultTextColor);
    }

}
