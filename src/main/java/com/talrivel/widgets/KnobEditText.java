package com.talrivel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Editable value field of a progressing widget: the user types a value and confirms it with Done
 * or Enter, or by leaving the field.
 */
public class KnobEditText extends EditText {

    public KnobEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
