/*
 * Maps a float range read from the Knob attributes onto integer progress of a DragProgress at four
 * progress units per step. The constructor reads min, max and step, takes the name from its
 * resource id, registers the drag listener and sets the maximum and a move validator. getValue and
 * setValue convert linearly between progress and value.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Toast;

import com.sec.jamutilities.widget.DragProgress;

public class EffectProgress extends DragProgress implements ValueWidget {

    private float minValue;
    private float maxValue;
    private float step;
    ValueChangeListener changeValueListener;
    private String name;
    /**
     * Field initializers run after DragProgress's constructor and before this constructor's body,
     * so the listener exists when it is registered.
     */
    private OnDragProgressChangeListener dragListener = new EffectProgressDragListener(this);

    public EffectProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Knob, 0, 0);
        try {
            minValue = a.getFloat(R.styleable.Knob_sw_min, 0);
            maxValue = a.getFloat(R.styleable.Knob_sw_max, minValue + 128f);
            step = a.getFloat(R.styleable.Knob_sw_step, 0.1f);
        } finally {
            a.recycle();
        }
        // Unlike the base widget there is no layout-preview check, and a view without a resource
        // id makes getResourceName throw.
        name = getResources().getResourceName(getId()).split("/")[1];

        super.setOnDragProgressChangeListener(dragListener);

        // E.g. 0..12.8 with step 0.1 gives round(12.8 * 4 / 0.1) = 512.
        int maxProgress = Math.round((maxValue - minValue) * 4 / step);
        super.setMax(maxProgress);

        super.setMoveValidator(MoveValidatorFactory.create(4, 5.0f));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return String.valueOf(minValue + (maxValue - minValue) * super.getProgress() / super.getMax());
    }

    @Override
    public void setValue(String value) {
        try {
            // E.g. "6.4" gives round(6.4 * 512 / 12.8) = 256, which getValue maps back to "6.4";
            // the result is not clamped to the range.
            int progress = Math.round(((Float.valueOf(value) - minValue) * super.getMax() / (maxValue - minValue)));
            super.setProgress(progress);
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Wrong value", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setChangeValueListener(ValueChangeListener changeValueListener) {
        this.changeValueListener = changeValueListener;
    }
}
