/*
 * Builds each widget directly from attribute sets made with Touch.attrs, drives it with synthetic
 * touches from Touch, and checks listener calls, measured sizes, drawn pixels or stored values.
 * Most views need no activity; the preference test builds one because its dialog needs a window.
 * The VU test runs in native graphics mode so that pixel colors can be read back from a bitmap.
 */
package com.sec.jamutilities.widget;

import static com.talrivel.widgets.Touch.attrs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sec.jamutilities.R;
import com.talrivel.widgets.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JamWidgetsTest {

    /**
     * Pointer ids for two-finger events.
     */
    private static final int[] TWO = {0, 1};
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dragProgressStepsWithinItsRangeAndReportsStartAndStop() {
        DragProgress bar = new DragProgress(context, attrs(Touch.STYLE, "?android:attr/progressBarStyleHorizontal",
                R.attr.min, "-5", R.attr.max, "5"));
        final List<String> heard = new ArrayList<String>();
        bar.setOnDragProgressChangeListener(new DragProgress.OnDragProgressChangeListener() {
            public void onProgressChanged(DragProgress b, int progress, boolean fromUser) {
                heard.add(progress + (fromUser ? "" : " set"));
            }

            public void onStartDrag(DragProgress b) {
                heard.add("start");
            }

            public void onStopDrag(DragProgress b) {
                heard.add("stop");
            }
        });
        // Progress starts at the minimum, -5.
        assertEquals(-5, bar.getProgress());
        // a range of 10 moves one step each 25 px
        Touch.drag(bar, 0, 0, 100, 0);
        // 100 px at 25 px a step gives four steps, each reported as from the user, between start
        // and stop.
        assertEquals(Arrays.asList("start", "-4", "-3", "-2", "-1", "stop"), heard);
        // The pressed state is cleared when the drag ends.
        assertFalse(bar.isPressed());
        // A vertical drag leaves the value where it was.
        Touch.drag(bar, 0, 0, 0, 1000);
        assertEquals(-5, bar.getProgress());
        // A drag far past the range stops at the max of 5.
        Touch.drag(bar, 0, 0, 1000, 0);
        assertEquals(5, bar.getProgress());
    }

    @Test
    public void dragProgressStopsAtItsDefaultMaxAndKeepsItsOwnValidator() {
        // Without min or max attributes the range ends at 100.
        DragProgress bar = new DragProgress(context, attrs(Touch.STYLE, "?android:attr/progressBarStyleHorizontal"));
        // 150 is clamped to 100.
        bar.setProgress(150);
        assertEquals(100, bar.getProgress());

        final List<Float> moves = new ArrayList<Float>();
        // The validator set here gets each move's dx; setMax afterwards does not replace it.
        bar.setMoveValidator(new DragProgress.MoveValidator() {
            public void validate(float dx, float dy, DragProgress b) {
                moves.add(dx);
            }

            public void reset() {
            }
        });
        bar.setMax(20);
        Touch.drag(bar, 0, 0, 10, 0);
        // The 10 px drag reaches the validator as a single move with dx 10.
        assertEquals(Arrays.asList(10f), moves);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vuViewLightsCellsAndLatchesOversteerUntilTouched() {
        VuView vu = new VuView(context, attrs());
        FrameLayout parent = new FrameLayout(context);
        parent.addView(vu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) is UNSPECIFIED in both directions, so the view takes its own preferred
        // size.
        vu.measure(0, 0);
        vu.layout(0, 0, vu.getMeasuredWidth(), vu.getMeasuredHeight());
        // stereo, 10 cells of 8 x 16 px from a 2 px inset, the oversteer mark after them
        assertEquals(2 + 10 * 8 + 8 + 2, vu.getMeasuredWidth());

        // First channel at 50, second at 120, past full scale.
        vu.setProgressBoth(50, 120);
        Bitmap drawn = draw(vu);
        int off = context.getColor(R.color.vu_cell_off);
        int on = context.getColor(R.color.vu_cell_on);
        int warning = context.getColor(R.color.vu_warning);
        int oversteer = context.getColor(R.color.vu_oversteer);
        // Cell i's centre is at x = 2 + 8i + 4; y 10 lies in the first channel's row and y 26 (2 +
        // 16 + 8) in the second's. At 50, cells 0 to 4 are lit and cell 5 and the mark stay off.
        assertEquals(on, drawn.getPixel(2 + 4 * 8 + 4, 10));
        assertEquals(off, drawn.getPixel(2 + 5 * 8 + 4, 10));
        assertEquals(off, drawn.getPixel(2 + 10 * 8 + 4, 10));
        // On the second channel cell 6 is lit normally, cell 7 in the warning color, and 120
        // lights the oversteer mark.
        assertEquals(on, drawn.getPixel(2 + 6 * 8 + 4, 26));
        assertEquals(warning, drawn.getPixel(2 + 7 * 8 + 4, 26));
        assertEquals(oversteer, drawn.getPixel(2 + 10 * 8 + 4, 26));

        // Falling back to 100 keeps the mark lit: oversteer latches.
        vu.setProgressBoth(40, 100);
        assertEquals(oversteer, draw(vu).getPixel(2 + 10 * 8 + 4, 26));
        // A touch clears the latch.
        Touch.send(vu, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(off, draw(vu).getPixel(2 + 10 * 8 + 4, 26));
    }

    private static Bitmap draw(VuView vu) {
        // The bitmap has the laid-out view's size, and draw paints the whole view into it.
        Bitmap bitmap = Bitmap.createBitmap(vu.getWidth(), vu.getHeight(), Bitmap.Config.ARGB_8888);
        vu.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void scrollViewReportsScrollsAndScrollsAsScheduledAfterLayout() {
        ObservableHScrollView scroll = new ObservableHScrollView(context, attrs());
        View content = new View(context);
        content.setMinimumWidth(1000);
        scroll.addView(content);
        final List<Integer> heard = new ArrayList<Integer>();
        scroll.setOnScrollListener(new ObservableHScrollView.OnScrollListener() {
            public void onScrolled(ObservableHScrollView view, int x, int y, int oldX, int oldY) {
                heard.add(x);
            }
        });
        Runnable after = new Runnable() {
            public void run() {
                heard.add(-1);
            }
        };
        // Scheduled before any layout, the scroll waits: nothing moves until layout.
        scroll.scheduleScrollTo(300, after);
        assertEquals(0, scroll.getScrollX());
        scroll.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 200, 50);
        // Content 1000 px wide in a 200 px view can scroll up to 800, so 300 is applied in full.
        assertEquals(300, scroll.getScrollX());
        // Layout applies the scroll, reports 300, then runs the callback that adds -1.
        assertEquals(Arrays.asList(300, -1), heard);
        // A direct scrollTo is reported too.
        scroll.scrollTo(500, 0);
        assertEquals(Arrays.asList(300, -1, 500), heard);
        // the user drags away; the same programmatic scroll brings the view back
        Touch.drag(scroll, 50, 25, 100, 0);
        assertTrue(scroll.getScrollX() < 500);
        // After the drag, the same target of 500 is applied again rather than skipped.
        scroll.scrollTo(500, 0);
        assertEquals(500, scroll.getScrollX());
    }

    @Test
    public void gestureOverlayPassesOnlyGesturesRightOfItsOffset() {
        BasicGestureOverlayView overlay = new BasicGestureOverlayView(context, attrs());
        // Touches are judged against x 100.
        overlay.setTouchOffsetX(100);
        final List<String> heard = new ArrayList<String>();
        overlay.setOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                heard.add("tap " + (int) e.getX());
                return true;
            }
        });
        overlay.setOnScaleGestureListener(new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                heard.add("scale");
                return true;
            }
        });
        Touch.tap(overlay, 50, 20);
        Touch.tap(overlay, 150, 20);
        // Only the tap at x 50 reaches the listener; the tap at 150 does not.
        assertEquals(Arrays.asList("tap 50"), heard);

        Touch.send(overlay, MotionEvent.ACTION_DOWN, 200, 20);
        // a second finger makes the overlay take the rest of the gesture
        assertTrue(Touch.send(overlay, Touch.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), TWO, 200, 20, 500, 20));
        // The fingers move apart, from 300 px to 550 and then 780 px, which the scale detector
        // reports as a scale.
        Touch.send(overlay, MotionEvent.ACTION_MOVE, TWO, 150, 20, 700, 20);
        Touch.send(overlay, MotionEvent.ACTION_MOVE, TWO, 120, 20, 900, 20);
        assertTrue(heard.contains("scale"));
    }

    @Test
    public void checkBoxesTakeTheirBackgroundsSize() {
        GradientDrawable background = new GradientDrawable();
        // Intrinsic size 40 x 20, a ratio of 2 to 1.
        background.setSize(40, 20);

        BackgroundSizedCheckbox sized = new BackgroundSizedCheckbox(context, attrs());
        sized.setBackground(background);
        sized.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        sized.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        // With WRAP_CONTENT and room for up to 300 px, the checkbox measures to its background's
        // size.
        assertEquals(40, sized.getMeasuredWidth());
        assertEquals(20, sized.getMeasuredHeight());

        ScaleCheckBox scaled = new ScaleCheckBox(context, attrs());
        scaled.setBackground(background);
        scaled.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        // ScaleCheckBox keeps the background's 2:1 ratio: an exact width of 100 gives a height of
        // 50.
        assertEquals(100, scaled.getMeasuredWidth());
        assertEquals(50, scaled.getMeasuredHeight());
        scaled.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.AT_MOST));
        // Here the height bound of 60 limits the size, giving 120 wide, inside the 300 allowed.
        assertEquals(120, scaled.getMeasuredWidth());
        assertEquals(60, scaled.getMeasuredHeight());
    }

    @Test
    public void seekBarPreferenceStoresTheChosenValueAndShowsItWithItsSuffix() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Range 5 to 15 with the suffix " ms", stored under the key "latency".
        SeekBarPreference preference = new SeekBarPreference(activity, attrs(android.R.attr.key, "latency",
                R.attr.minValue, "5", R.attr.maxValue, "15", R.attr.valueSuffix, " ms"));
        // The manager is built by reflection with the activity, so the screen and the shared
        // preferences belong to it.
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ReflectionHelpers.ClassParameter.from(Context.class, activity));
        PreferenceScreen screen = manager.createPreferenceScreen(activity);
        screen.addPreference(preference);

        preference.performClick(screen);
        android.app.AlertDialog dialog = (android.app.AlertDialog) preference.getDialog();
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seek_bar);
        // The seek bar's max is the width of the range, 15 - 5 = 10.
        assertEquals(10, seekBar.getMax());
        seekBar.setProgress(3);
        // Progress 3 is shown as min + 3 = 8 with the suffix.
        assertEquals("8 ms", ((TextView) dialog.findViewById(R.id.value_text)).getText().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so the value is stored before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        SharedPreferences stored = manager.getSharedPreferences();
        // The stored value is 8, the chosen value, not the seek bar's progress of 3.
        assertEquals(8, stored.getInt("latency", -1));
    }
}
