/*
 * Robolectric tests for the Knob, EffectSeekBar and EffectProgress widgets, each built from an
 * attribute set made by Touch.attrs. The tests drive the widgets with Touch.drag gestures and
 * typed text, and a Touch.Heard listener records every value reported plus a "finished" entry.
 * JUnit makes a new instance of the class for each test, so heard starts empty every time.
 */
package com.talrivel.widgets;

import static com.talrivel.widgets.Touch.attrs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ProgressingWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Touch.Heard heard = new Touch.Heard();

    @Test
    public void knobDragsAndTakesTypedValuesWithinRangeAndStep() {
        Knob knob = new Knob(context, attrs(android.R.attr.id, "@android:id/input",
                R.attr.sw_min, "0", R.attr.sw_max, "10", R.attr.sw_step, "0.5"));
        knob.setChangeValueListener(heard);
        assertEquals("input", knob.getName());

        // 20 px a step: 100 px up gives five steps of 0.5, then the end of the gesture
        Touch.drag(knob.findViewById(R.id.knob), 0, 200, 0, -100);
        // Touch.drag splits the 100 px climb into ten moves of 10 px, so every second move crosses
        // one 20 px step; that gives five values, with "finished" added on the up event.
        assertEquals(Arrays.asList("0.5", "1.0", "1.5", "2.0", "2.5", "finished"), heard);
        assertEquals("2.5", ((TextView) knob.findViewById(R.id.value)).getText().toString());

        // A 1000 px drag to the right runs far past the range, and the value stops at sw_max,
        // reported as "10.0".
        Touch.drag(knob.findViewById(R.id.knob), 0, 0, 1000, 0);
        assertEquals("10.0", knob.getValue());

        TextView value = (TextView) knob.findViewById(R.id.value);
        value.setText("3.3");
        // The value only counts once the Done action fires; setting the text alone is not enough.
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 3.3 lies 0.2 from 3.5 and 0.3 from 3.0, so the typed value snaps to the nearer 0.5 step.
        assertEquals("3.5", knob.getValue());
        assertEquals("3.5", heard.last());

        // a comma locale shows 1500 divided by 1000 as "1,5", and typing "1,2" sets 1200
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // value_divider 1000 makes the widget display value / 1000 while getValue keeps the
            // raw number.
            Knob khz = new Knob(context, attrs(android.R.attr.id, "@android:id/input", R.attr.sw_max, "2000",
                    R.attr.sw_step, "100", R.attr.using_value_toast, "true", R.attr.value_divider, "1000"));
            khz.setChangeValueListener(heard);
            khz.setValue("1500");
            assertEquals("1,5", khz.valueView.getText().toString());
            khz.valueView.setText("1,2");
            khz.valueView.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Typed "1,2" is read in the German locale as 1.2 and multiplied back by the divider:
            // 1.2 × 1000 = 1200.
            assertEquals("1200.0", khz.getValue());
        } finally {
            // Restoring the default locale keeps the German comma out of later tests that run in
            // the same JVM.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void valueToastHidesAfterTheGestureAndComesBackOnTouch() {
        Knob knob = new Knob(context, attrs(android.R.attr.id, "@android:id/input",
                R.attr.sw_max, "10", R.attr.sw_step, "1", R.attr.using_value_toast, "true"));
        // The knob is placed in an activity's content view before the toast's visibility is
        // checked.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(knob);
        View dial = knob.findViewById(R.id.knob);
        Touch.drag(dial, 0, 100, 0, -50);
        assertEquals(View.VISIBLE, knob.valueView.getVisibility());
        // Advancing the paused main looper by 1500 ms lets the delayed hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, knob.valueView.getVisibility());

        // A down event alone, with no move, is enough to show the value again.
        Touch.send(dial, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(View.VISIBLE, knob.valueView.getVisibility());
    }

    @Test
    public void effectSeekBarFollowsTheThumbAndTakesTheTypedValueOnLeaving() {
        EffectSeekBar bar = new EffectSeekBar(context, attrs(android.R.attr.id, "@android:id/input",
                R.attr.sw_min, "-12", R.attr.sw_max, "12", R.attr.sw_step, "1"));
        bar.setChangeValueListener(heard);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A 400 px layout gives the seek bar a real track, so the thumb's position maps to a
        // value.
        bar.layout(0, 0, 400, bar.getMeasuredHeight());

        SeekBar seekBar = (SeekBar) bar.findViewById(R.id.knob);
        // The drag starts at the track's left padding and goes 500 px right, past the 400 px
        // width, so the value clamps at sw_max 12.
        Touch.drag(seekBar, seekBar.getPaddingLeft(), 10, 500, 0);
        assertEquals(Arrays.asList("12.0", "finished"), heard.subList(heard.size() - 2, heard.size()));
        // The listener gets "12.0", but the edit text shows "12" without the decimal part.
        assertEquals("12", bar.valueEditText.getText().toString());

        bar.valueEditText.requestFocus();
        bar.valueEditText.setText("5");
        // Losing focus commits the typed text as the widget's value.
        bar.valueEditText.clearFocus();
        assertEquals("5.0", bar.getValue());
        bar.valueEditText.requestFocus();
        bar.valueEditText.setText("");
        bar.valueEditText.clearFocus();
        // Leaving the field empty does not clear the value; on focus loss the text goes back to
        // the last value, 5.0.
        assertEquals("5.0", bar.valueEditText.getText().toString());
    }

    @Test
    public void effectProgressMovesFourUnitsAStepOfItsValue() {
        EffectProgress progress = new EffectProgress(context, attrs(android.R.attr.id, "@android:id/input",
                Touch.STYLE, "?android:attr/progressBarStyleHorizontal",
                R.attr.sw_min, "0", R.attr.sw_max, "1", R.attr.sw_step, "0.1"));
        progress.setChangeValueListener(heard);
        // A 20 px upward drag is sent as two 10 px moves, and each move reports one value: 0.2,
        // then 0.4.
        Touch.drag(progress, 0, 100, 0, -20);
        assertEquals(Arrays.asList("0.2", "0.4", "finished"), heard);

        progress.setValue("0.75");
        // setValue keeps 0.75 even though it is off the 0.1 grid.
        assertEquals("0.75", progress.getValue());
        Touch.drag(progress, 0, 0, 300, 0);
        // The 300 px drag ends clamped at max 1.0; heard's last entry is "finished", so the value
        // sits second to last.
        assertEquals("1.0", heard.get(heard.size() - 2));
    }
}
