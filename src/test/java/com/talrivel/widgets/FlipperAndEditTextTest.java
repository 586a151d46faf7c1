/*
 * Places views in an activity and checks CustomFlipper and DefaultValueEditText through clicks,
 * taps and editor actions. The flipper is given animation attributes and sibling buttons with the
 * scroll_left and scroll_right ids, and clicks on those change the displayed child. The main
 * looper is idled after each setContentView so that layout and attachment have finished before the
 * checks.
 */
package com.talrivel.widgets;

import static com.talrivel.widgets.Touch.attrs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipperAndEditTextTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void flipperShowsPreviousAndNextViewOnTheScrollButtons() {
        LinearLayout panel = new LinearLayout(activity);
        Button left = new Button(activity);
        // The ids scroll_left and scroll_right mark the buttons, which sit beside the flipper in
        // the same panel.
        left.setId(R.id.scroll_left);
        Button right = new Button(activity);
        right.setId(R.id.scroll_right);
        CustomFlipper flipper = new CustomFlipper(activity, attrs(
                R.attr.next_view_in_anim, "@android:anim/slide_in_left",
                R.attr.prev_view_in_anim, "@android:anim/fade_in",
                R.attr.cur_view_to_back_anim, "@android:anim/slide_out_right",
                R.attr.cur_view_to_forward_anim, "@android:anim/fade_out"));
        for (String page : new String[] {"first", "second", "third"}) {
            TextView view = new TextView(activity);
            view.setText(page);
            flipper.addView(view);
        }
        panel.addView(left);
        panel.addView(flipper);
        panel.addView(right);
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();

        // Right shows the next child: 0 becomes 1.
        right.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        right.performClick();
        left.performClick();
        left.performClick();
        left.performClick();
        // Right goes to 2, left to 1, left to 0, and a further left wraps around to 2.
        assertEquals(2, flipper.getDisplayedChild());

        // a layout without the scroll buttons still shows the flipper
        CustomFlipper alone = new CustomFlipper(activity, attrs());
        activity.setContentView(alone);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alone.isAttachedToWindow());
    }

    @Test
    public void defaultTextComesBackWhenTheFieldIsLeftEmpty() {
        DefaultValueEditText field = new DefaultValueEditText(activity, attrs());
        activity.setContentView(field);
        // The color used while the default text is shown.
        field.setDefaultTextColor(Color.GRAY);
        field.setDefaultText("Preset name");

        // After a tap the field is empty, ready for input.
        Touch.tap(field, 5, 5);
        assertEquals("", field.getText().toString());
        // Done on an empty field puts the default text back in the default color.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Preset name", field.getText().toString());
        assertEquals(Color.GRAY, field.getCurrentTextColor());

        Touch.tap(field, 5, 5);
        field.setText("Slap bass");
        // Text the user entered stays after Done and is not shown in the default color.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Slap bass", field.getText().toString());
        assertNotEquals(Color.GRAY, field.getCurrentTextColor());
    }
}
