/*
 * The seek-bar form of the progressing widget: createView inflates effect_seek into this layout,
 * and the constructor then hooks a seek listener to the bar and a focus listener to the value
 * field.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

public class EffectSeekBar extends AbstractProgressingWidget {

    final KnobEditText valueEditText;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new EffectSeekBarListener(this);

    public EffectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((SeekBar) this.progressBar).setOnSeekBarChangeListener(this.seekBarListener);
        // effect_seek must give a SeekBar for knob and a KnobEditText for value, or these casts
        // throw ClassCastException.
        this.valueEditText = (KnobEditText) this.valueView;
        this.valueEditText.setOnFocusChangeListener(new EffectFocusChangeListener(this));
    }

    @Override
    View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this layout, so the base constructor's
        // findViewById calls search the inflated children.
        return inflater.inflate(R.layout.effect_seek, this, true);
    }

}
