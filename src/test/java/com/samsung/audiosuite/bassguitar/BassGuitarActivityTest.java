package com.samsung.audiosuite.bassguitar;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static com.samsung.audiosuite.bassguitar.launcher.Host.commands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.audiosuite.bassguitar.adapter.NoteGridAdapter;
import com.samsung.audiosuite.bassguitar.launcher.Host;
import com.samsung.audiosuite.bassguitar.launcher.Screen;
import com.samsung.audiosuite.bassguitar.provider.Presets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The main screen of an instance, through the real activity and service with the stand-in host and engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BassGuitarActivityTest {
    private Host<BassService> host;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        Presets.reset();
        host = new Host<>(BassService.class);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.controller.pause().stop().destroy();
        }
        host.stop();
    }

    private void open() {
        SapaApp app = host.activate("bass.1", null);
        screen = new Screen(host, app);
    }

    private <T extends View> T view(int id) {
        return screen.activity.findViewById(id);
    }

    /** The fretboard's cell of the string at the fret. */
    private View cellView(int string, int fret) {
        RecyclerView grid = view(R.id.active_grid);
        NoteGridAdapter adapter = (NoteGridAdapter) grid.getAdapter();
        return grid.findViewHolderForAdapterPosition(adapter.getItemPosition(string, fret)).itemView;
    }

    /** The centre of the cell of the string at the fret, in window coordinates. */
    private float[] cell(int string, int fret) {
        View cell = cellView(string, fret);
        int[] location = new int[2];
        cell.getLocationInWindow(location);
        return new float[] { location[0] + cell.getWidth() / 2f, location[1] + cell.getHeight() / 2f };
    }

    private void touch(int action, float[] at) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
        screen.activity.dispatchTouchEvent(event);
        event.recycle();
        Host.idle();
    }

    @Test
    public void opensWithFretNumbersMarkersStringsAndTheInstanceActions() {
        open();

        RecyclerView frets = view(R.id.frets);
        List<String> labels = new ArrayList<>();
        List<String> markers = new ArrayList<>();
        for (int i = 0; i < frets.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            frets.getChildAt(i).findViewsWithText(found, "positionLabel", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View label : found) {
                labels.add(((android.widget.TextView) label).getText().toString());
            }
            found.clear();
            frets.getChildAt(i).findViewsWithText(found, "marker", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View marker : found) {
                if (marker.getVisibility() == View.VISIBLE) {
                    markers.add(labels.get(labels.size() - 1));
                }
            }
        }
        List<String> numbers = new ArrayList<>();
        for (int fret = 0; fret < 20; fret++) {
            numbers.add(Integer.toString(fret));
        }
        assertEquals(numbers, labels);
        assertEquals(Arrays.asList("3", "5", "7", "9", "12", "12", "15", "17", "19"), markers);

        RecyclerView strings = view(R.id.strings);
        assertEquals(4, strings.getChildCount());
        for (int i = 0; i < 4; i++) {
            View string = strings.getChildAt(i).findViewById(R.id.string_image);
            assertTrue(string.isShown() && string.isEnabled());
        }

        View floating = screen.activity.getFloatingController();
        for (String action : new String[] { "vol_down", "vol_up" }) {
            await(() -> {
                ArrayList<View> buttons = new ArrayList<>();
                floating.findViewsWithText(buttons, action, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return buttons.size() == 1 && buttons.get(0).isShown();
            });
        }
    }

    @Test
    public void aTapPlaysTheFretUnderTheFingerUntilReleased() {
        open();
        // frames only as the test runs them, so that the 5 s fade of a sounding note can be seen
        ShadowChoreographer.setPaused(true);
        float[] aString3rdFret = cell(1, 3);
        RecyclerView strings = view(R.id.strings);

        touch(MotionEvent.ACTION_DOWN, aString3rdFret);
        await(() -> commands().contains("midi:90 24 7d"));
        await(() -> frame() && cellView(1, 3).findViewById(R.id.active_grid_image).isShown()
                && strings.getChildAt(2).findViewById(R.id.string_image_blurred).isShown());

        touch(MotionEvent.ACTION_UP, aString3rdFret);
        await(() -> commands().contains("midi:80 24 00"));
        await(() -> frame() && !cellView(1, 3).findViewById(R.id.active_grid_image).isShown());
    }

    /** Runs the next frame of the screen: its layout and a step of its animations. */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    @Test
    public void aSwipeAcrossTheStringsStrumsEachOnce() {
        open();

        touch(MotionEvent.ACTION_DOWN, cell(0, 2));
        for (int string = 0; string < 4; string++) {
            touch(MotionEvent.ACTION_MOVE, cell(string, 2));
        }
        touch(MotionEvent.ACTION_UP, cell(3, 2));

        List<String> strums = Arrays.asList("midi:90 1e 7d", "midi:90 23 7d", "midi:90 28 7d", "midi:90 2d 7d");
        await(() -> commands().containsAll(strums));
        for (String strum : strums) {
            assertEquals(strum, 1, Collections.frequency(commands(), strum));
        }
    }

    @Test
    public void theButtonsScrollTheLayersByAFretAndAPageAndStopAtTheEnds() {
        open();
        View minus = view(R.id.minus_fret), plus = view(R.id.plus_fret);
        View first = view(R.id.to_first), last = view(R.id.to_last);
        int column = screen.activity.getResources().getDimensionPixelSize(R.dimen.active_grid_item_width);
        assertFalse(minus.isEnabled() || first.isEnabled());

        plus.performClick();
        assertScrolled(column);
        assertTrue(minus.isEnabled() && first.isEnabled());

        last.performClick();
        last.performClick();
        last.performClick();
        assertScrolled(15 * column);
        assertFalse(plus.isEnabled() || last.isEnabled());

        first.performClick();
        minus.performClick();
        assertScrolled(9 * column);
        first.performClick();
        first.performClick();
        assertScrolled(0);
        assertFalse(minus.isEnabled() || first.isEnabled());
        assertTrue(plus.isEnabled() && last.isEnabled());
    }

    private void assertScrolled(int x) {
        await(() -> view(R.id.fret_scroll).getScrollX() == x);
        assertEquals(x, view(R.id.active_grid_scroll).getScrollX());
        assertEquals(x, view(R.id.strings_backlight_scroll).getScrollX());
    }

    @Test
    public void withoutAppInfoTheInvalidRunDialogFinishesTheScreen() {
        screen = new Screen(host, null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, screen.activity.findViewById(R.id.frets));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(screen.activity.isFinishing());
    }
}
