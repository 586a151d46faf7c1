/*
 * Robolectric tests for the Slider, SCheckBox, SMechanicalToggleButton, SRadioGroup and SComboBox
 * widgets, each built from an attribute set made by Touch.attrs and watched through a fresh
 * Touch.Heard listener. Each test drives its widget the way a user would (a drag, click, tap,
 * fling or spinner selection) and also through setValue. It then checks the listener's log, the
 * value string from getValue and the text or checked state shown. Where a widget has an
 * android:id, the test also checks that the id's entry name becomes the widget's name.
 */
package com.talrivel.widgets;

import static com.talrivel.widgets.Touch.attrs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ValueWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Touch.Heard heard = new Touch.Heard();

    @Test
    public void sliderSeekBarSetsTheValueShownBesideItsName() {
        Slider slider = new Slider(context, attrs(android.R.attr.id, "@android:id/input",
                R.attr.sw_name, "Gain", R.attr.sw_min, "0", R.attr.sw_max, "10", R.attr.sw_step, "0.5"));
        slider.setChangeValueListener(heard);
        // Measuring with no size limits and then laying out at the measured size gives the seek
        // bar a width, which lets touches map to progress.
        slider.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        slider.layout(0, 0, slider.getMeasuredWidth(), slider.getMeasuredHeight());
        assertEquals("Gain", ((TextView) slider.findViewById(R.id.name)).getText().toString());

        SeekBar seekBar = (SeekBar) slider.findViewById(R.id.seek_bar);
        float left = seekBar.getPaddingLeft();
        // The usable track is the seek bar's width minus both paddings.
        float width = seekBar.getWidth() - left - seekBar.getPaddingRight();
        // Dragging across 7/20 of the track from its left edge gives 0.35 × 10 = 3.5, which is
        // already on the 0.5 grid.
        Touch.drag(seekBar, left, 5, width * 7 / 20, 0);
        assertEquals(Arrays.asList("3.5", "finished"), heard.subList(heard.size() - 2, heard.size()));
        assertEquals("3.5", slider.getValue());
        assertEquals("3.5", ((TextView) slider.findViewById(R.id.progress)).getText().toString());

        slider.setValue("8");
        // setValue("8") updates the progress label, which shows the value as "8.0".
        assertEquals("8.0", ((TextView) slider.findViewById(R.id.progress)).getText().toString());

        // a vertical slider's frame holds the default seek bar length and the side paddings
        Slider vertical = new Slider(context, attrs(android.R.attr.id, "@android:id/input",
                R.attr.sw_orientation, "vertical"));
        // The expected frame height is the sum of three dimension resources: the seek bar height
        // plus the left and right paddings.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_height)
                + context.getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_padding_left)
                + context.getResources().getDimensionPixelSize(R.dimen.slider_seek_bar_padding_right),
                vertical.findViewById(R.id.frame_layout).getLayoutParams().height);
    }

    @Test
    public void checkBoxClickSendsItsValueAndSetValueSetsItBack() {
        SCheckBox box = new SCheckBox(context, attrs(android.R.attr.id, "@android:id/checkbox"));
        box.setChangeValueListener(heard);
        // A click checks the box; the value is reported as "1.0" and followed by "finished".
        box.performClick();
        assertEquals("1.0", box.getValue());
        box.setValue("0.0");
        assertFalse(box.isChecked());
        // setValue also notifies the listener, so the unchecking adds "0.0" and its own
        // "finished".
        assertEquals(Arrays.asList("1.0", "finished", "0.0", "finished"), heard);
        // The name comes from the entry of android:id, "@android:id/checkbox".
        assertEquals("checkbox", box.getName());
    }

    @Test
    public void toggleFlipsOnTapAndFollowsFlings() {
        SMechanicalToggleButton toggle = new SMechanicalToggleButton(context, attrs(android.R.attr.id,
                "@android:id/toggle", R.attr.sw_label, "Bypass", R.attr.sw_on_label, "On", R.attr.sw_off_label, "Off"));
        toggle.setChangeValueListener(heard);
        assertEquals("On", ((TextView) toggle.findViewById(R.id.mechanical_toggle_button_on_label)).getText().toString());

        // A tap with no movement flips the toggle to checked.
        Touch.tap(toggle, 10, 10);
        assertTrue(toggle.isChecked());
        assertEquals(Arrays.asList("1.0", "finished"), heard);

        // a quick swipe to the right unchecks it
        long now = android.os.SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 10, 0));
        // The events are 10 ms apart and cover 150 px in all, which makes a fast swipe rather than
        // a tap.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 160, 10, 0));
        assertEquals("0.0", toggle.getValue());

        toggle.setValue("1.0");
        // setValue notifies the listener, and "1.0" is followed by one more entry, so the value is
        // checked at the second-to-last position.
        assertEquals("1.0", heard.get(heard.size() - 2));
        assertTrue(toggle.isChecked());
    }

    @Test
    public void radioGroupValueIsTheIndexOfTheCheckedButton() {
        SRadioGroup group = new SRadioGroup(context, attrs(android.R.attr.id, "@android:id/list"));
        RadioButton[] buttons = new RadioButton[3];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new RadioButton(context);
            // Each button gets its own generated id before it is added to the group.
            buttons[i].setId(View.generateViewId());
            group.addView(buttons[i]);
        }
        group.setChangeValueListener(heard);
        buttons[2].performClick();
        // Checking a button reports its index as an integer string, and no "finished" entry
        // follows.
        assertEquals(Arrays.asList("2"), heard);
        // "1.0" is read as index 1, while getValue returns the integer form "1".
        group.setValue("1.0");
        assertTrue(buttons[1].isChecked());
        assertEquals("1", group.getValue());
    }

    @Test
    public void comboBoxReportsTheChosenItem() {
        SComboBox combo = new SComboBox(context, attrs(android.R.attr.id, "@android:id/text1",
                R.attr.sw_label, "Scale"));
        combo.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                new String[] {"Major", "Dorian", "Blues"}));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(combo);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is set only after the first idle, so anything the spinner reports during
        // setup stays out of heard.
        combo.setChangeValueListener(heard);

        Spinner spinner = (Spinner) combo.findViewById(R.id.combobox_spinner);
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's spinner reports a selection twice: once when set, once after layout
        assertEquals(Arrays.asList("2", "finished"), heard.subList(0, 2));
        assertEquals("2", combo.getValue());
    }
}
