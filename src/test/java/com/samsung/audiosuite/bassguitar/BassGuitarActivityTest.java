/*
 * Drives the instrument's activity through its Screen helper against the running service: it
 * touches the fretboard, clicks buttons, lists and menus, and checks both the views and the
 * commands the engine received. Commands are compared as strings. "midi:" is followed by hex MIDI
 * bytes, such as 90 for note-on and 80 for note-off with note and velocity, and c0 for a program
 * change; set_parameter carries a name and a value. Work crosses the service and the main looper,
 * so steps are followed by Host.idle or polled with await. Presets come from a content provider
 * reset before each test's host starts.
 */
package com.samsung.audiosuite.bassguitar;

import static com.samsung.audiosuite.bassguitar.launcher.Host.await;
import static com.samsung.audiosuite.bassguitar.launcher.Host.commands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.audiosuite.bassguitar.adapter.NoteBackgroundGridAdapter;
import com.samsung.audiosuite.bassguitar.adapter.NoteGridAdapter;
import com.samsung.audiosuite.bassguitar.launcher.Host;
import com.samsung.audiosuite.bassguitar.launcher.Screen;
import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.model.StringModel;
import com.samsung.audiosuite.bassguitar.provider.JamContract;
import com.samsung.audiosuite.bassguitar.provider.Presets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** The main screen of an instance, through the real activity and service with the stand-in host and engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BassGuitarActivityTest {
    /**
     * Set up per test; app and screen stay null until open or a test assigns them.
     */
    private Host<BassService> host;
    private SapaApp app;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        Presets.reset();
        host = new Host<>(BassService.class);
    }

    @After
    public void tearDown() {
        // The activity goes through pause, stop and destroy before the host stops; a test that
        // already destroyed its screen sets it to null to skip this.
        if (screen != null) {
            screen.controller.pause().stop().destroy();
        }
        host.stop();
    }

    private void open() {
        // Activates instance bass.1 with no kept configuration and opens its screen.
        app = host.activate("bass.1", null);
        screen = new Screen(host, app);
    }

    private GuitarModel model() {
        return host.service.getGuitarController(app).getGuitarModel();
    }

    private <T extends View> T view(int id) {
        return screen.activity.findViewById(id);
    }

    /** The fretboard's cell of the string at the fret. */
    private View cellView(int string, int fret) {
        RecyclerView grid = view(R.id.active_grid);
        NoteGridAdapter adapter = (NoteGridAdapter) grid.getAdapter();
        // The adapter maps string and fret to a position; unless that cell is laid out the view
        // holder is null and this throws.
        return grid.findViewHolderForAdapterPosition(adapter.getItemPosition(string, fret)).itemView;
    }

    /** The centre of the cell of the string at the fret, in window coordinates. */
    private float[] cell(int string, int fret) {
        View cell = cellView(string, fret);
        int[] location = new int[2];
        cell.getLocationInWindow(location);
        // Window coordinates, because the touch events are dispatched to the activity's window.
        return new float[] { location[0] + cell.getWidth() / 2f, location[1] + cell.getHeight() / 2f };
    }

    private void touch(int action, float[] at) {
        // Down and event times are 0. The activity's own dispatch decides which view receives the
        // event, and Host.idle lets the reaction run.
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
        // Each fret column holds its number label and markers; a visible marker is credited to the
        // label read just before it from the same column.
        for (int i = 0; i < frets.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            frets.getChildAt(i).findViewsWithText(found, "positionLabel", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View label : found) {
                labels.add(((TextView) label).getText().toString());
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
        // Labels 0 to 19: the 1280dp landscape screen lays out all twenty fret columns.
        for (int fret = 0; fret < 20; fret++) {
            numbers.add(Integer.toString(fret));
        }
        assertEquals(numbers, labels);
        // Fret 12 appears twice because its column shows two visible markers.
        assertEquals(Arrays.asList("3", "5", "7", "9", "12", "12", "15", "17", "19"), markers);

        RecyclerView strings = view(R.id.strings);
        // Four string rows, each with its image shown and enabled.
        assertEquals(4, strings.getChildCount());
        for (int i = 0; i < 4; i++) {
            View string = strings.getChildAt(i).findViewById(R.id.string_image);
            assertTrue(string.isShown() && string.isEnabled());
        }

        View floating = screen.activity.getFloatingController();
        for (String action : new String[] { "vol_down", "vol_up" }) {
            // Each action must be found exactly once and be on screen, so both missing and
            // duplicated buttons fail.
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
        // String 1, fret 3. The expected note-on 24 hex is 36 = 33 + 3, the same sum the chord
        // test uses for the A string.
        float[] aString3rdFret = cell(1, 3);
        RecyclerView strings = view(R.id.strings);

        touch(MotionEvent.ACTION_DOWN, aString3rdFret);
        await(() -> commands().contains("midi:90 24 7d"));
        // frame() advances 16 ms on each poll, so the lit cell and the blurred string image appear
        // as frames run.
        await(() -> frame() && cellView(1, 3).findViewById(R.id.active_grid_image).isShown()
                && strings.getChildAt(2).findViewById(R.id.string_image_blurred).isShown());

        touch(MotionEvent.ACTION_UP, aString3rdFret);
        // Release sends note-off for the same note with velocity 00, and the lit cell goes out
        // over the following frames.
        await(() -> commands().contains("midi:80 24 00"));
        await(() -> frame() && !cellView(1, 3).findViewById(R.id.active_grid_image).isShown());
    }

    /** Runs the next frame of the screen: its layout and a step of its animations. */
    private static boolean frame() {
        // Returns true so it can be joined with && inside await conditions, running one frame per
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    @Test
    public void aSwipeAcrossTheStringsStrumsEachOnce() {
        open();

        // The finger goes down on string 0, then moves over all four strings, including string 0
        // again; each string at fret 2 must still sound only once.
        touch(MotionEvent.ACTION_DOWN, cell(0, 2));
        for (int string = 0; string < 4; string++) {
            touch(MotionEvent.ACTION_MOVE, cell(string, 2));
        }
        touch(MotionEvent.ACTION_UP, cell(3, 2));

        // Each note is its string's open note plus two frets: for the A string 33 + 2 = 35 = 23
        // hex, and the four step by five: 1e, 23, 28, 2d.
        List<String> strums = Arrays.asList("midi:90 1e 7d", "midi:90 23 7d", "midi:90 28 7d", "midi:90 2d 7d");
        await(() -> commands().containsAll(strums));
        for (String strum : strums) {
            // Counting each note proves that no string was struck twice, including string 0 under
            // both the down and the first move.
            assertEquals(strum, 1, Collections.frequency(commands(), strum));
        }
    }

    @Test
    public void theButtonsScrollTheLayersByAFretAndAPageAndStopAtTheEnds() {
        open();
        View minus = view(R.id.minus_fret), plus = view(R.id.plus_fret);
        View first = view(R.id.to_first), last = view(R.id.to_last);
        // Scroll positions are asserted in whole fret columns of this pixel width.
        int column = screen.activity.getResources().getDimensionPixelSize(R.dimen.active_grid_item_width);
        // At position 0 the buttons toward the start are disabled.
        assertFalse(minus.isEnabled() || first.isEnabled());

        plus.performClick();
        assertScrolled(column);
        assertTrue(minus.isEnabled() && first.isEnabled());

        // The expected values trace a page of five columns: from 1 to 6, then 11, then the end at
        // 15, where the third click is cut short.
        last.performClick();
        last.performClick();
        last.performClick();
        assertScrolled(15 * column);
        assertFalse(plus.isEnabled() || last.isEnabled());

        // Back a page from 15 to 10, then one fret to 9; two more pages go to 4 and then stop at
        // 0.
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
        // The fret header is awaited first; the note grid and the string backlights must then sit
        // at the same x, as the three layers scroll together.
        await(() -> view(R.id.fret_scroll).getScrollX() == x);
        assertEquals(x, view(R.id.active_grid_scroll).getScrollX());
        assertEquals(x, view(R.id.strings_backlight_scroll).getScrollX());
    }

    @Test
    public void withoutAppInfoTheInvalidRunDialogFinishesTheScreen() {
        // With no app info the activity shows the invalid-run dialog instead of its content, so
        // the frets view is absent.
        screen = new Screen(host, null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, screen.activity.findViewById(R.id.frets));
        // The negative button ends the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(screen.activity.isFinishing());
    }

    /** The view of the item at the position of a RecyclerView, once laid out. */
    private View item(int listId, int position) {
        RecyclerView.ViewHolder holder = this.<RecyclerView>view(listId).findViewHolderForAdapterPosition(position);
        // Null while the position has no laid-out holder, so callers can poll.
        return holder == null ? null : holder.itemView;
    }

    private void click(int gridId, int position) {
        AbsListView grid = view(gridId);
        // The child index stands in for the position, which holds only while the grid's first
        // visible item is position 0.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        Host.idle();
    }

    private void tap(int string, int fret) {
        touch(MotionEvent.ACTION_DOWN, cell(string, fret));
        touch(MotionEvent.ACTION_UP, cell(string, fret));
    }

    /** The notes sounding in the engine after the commands it received. */
    private static Set<String> sounding() {
        Set<String> notes = new HashSet<>();
        for (String command : commands()) {
            // Note-on with nonzero velocity starts a note keyed by its two hex digits (characters
            // 8 to 10); note-off, or note-on with velocity 00, ends it. For example midi:90 24 7d
            // adds 24 and midi:80 24 00 removes it, so an empty set means every started note was
            // stopped.
            if (command.startsWith("midi:90 ") && !command.endsWith(" 00")) {
                notes.add(command.substring(8, 10));
            } else if (command.startsWith("midi:80 ") || command.startsWith("midi:90 ")) {
                notes.remove(command.substring(8, 10));
            }
        }
        return notes;
    }

    @Test
    public void aPatternIsQueuedThenPlayedFromTheFretTouchedAndStopped() {
        open();
        await(() -> item(R.id.list, 0) != null);
        Callable<ImageView> icon = () -> item(R.id.list, 0).findViewById(R.id.pattern_queue_status_icon);

        // The first click queues the first pattern, whose icon shows at level 0 with queue
        // position 1; a second click unqueues it.
        item(R.id.list, 0).performClick();
        await(() -> icon.call().isShown() && icon.call().getDrawable().getLevel() == 0
                && "1".equals(((TextView) item(R.id.list, 0).findViewById(R.id.pattern_queue_position)).getText().toString()));
        item(R.id.list, 0).performClick();
        await(() -> !icon.call().isShown());

        // Queued again, so the next fret touched starts it.
        item(R.id.list, 0).performClick();
        await(() -> icon.call().isShown());
        // A string, 3rd fret: the pattern is played from C2, its first note the root; nothing else queued, it loops
        tap(1, 3);
        // Pattern notes carry velocity 64 hex, unlike the 7d of a tapped note; the icon turns to
        // level 2 and the progress bar moves.
        await(() -> commands().contains("midi:90 24 64") && icon.call().getDrawable().getLevel() == 2
                && ((ProgressBar) item(R.id.list, 0).findViewById(R.id.pattern_progress)).getProgress() > 0);

        // Clicking the playing pattern stops it and ends every note it started.
        item(R.id.list, 0).performClick();
        await(() -> !icon.call().isShown() && sounding().isEmpty());
    }

    @Test
    public void aChordLightsItsFretsAndIsPlayedUntilChordsAreSwitchedOff() {
        open();
        StringModel aString = model().getStringModel(1);

        // Position 1 of the chord grid is Am.
        click(R.id.chordGrid, 1);
        assertEquals("Am", model().getChord().toString());
        // The fret of the A string's chord note, used to find its backlight cell and the expected
        // note 33 + chordFret.
        int chordFret = aString.getChordFret();
        NoteBackgroundGridAdapter backlights = (NoteBackgroundGridAdapter) this.<RecyclerView>view(R.id.strings_backlight).getAdapter();
        Callable<View> backlight = () -> item(R.id.strings_backlight, backlights.getItemPosition(1, chordFret)).findViewById(R.id.chord_backlight);
        await(() -> backlight.call().isShown());
        // A# is no note of Am: the A string plays its chord note instead
        tap(1, 1);
        await(() -> commands().contains(String.format("midi:90 %02x 7d", 33 + chordFret)));

        // Clicking the chord title switches chords off: the chord fret becomes -1, the backlight
        // hides, and fret 1 then plays its own note, 22 hex = 33 + 1.
        view(R.id.chordGridTitle).performClick();
        await(() -> aString.getChordFret() == -1 && !backlight.call().isShown());
        tap(1, 1);
        await(() -> commands().contains("midi:90 22 7d"));
    }

    @Test
    public void aToneIsSentAndStaysChosen() {
        open();

        click(R.id.tone_knob, 2);
        // Position 2 is Tone3, sent as the program change c0 03 00.
        await(() -> commands().contains("midi:c0 03 00") && model().getTone() == Midi.Tone.Tone3);
        AbsListView tones = view(R.id.tone_knob);
        ((BaseAdapter) tones.getAdapter()).notifyDataSetChanged();
        Host.idle();
        assertEquals(2, tones.getCheckedItemPosition());
        assertTrue(((Checkable) tones.getChildAt(2)).isChecked());
    }

    @Test
    public void withAutofocusOnAPatternNoteOutsideTheVisibleFretsScrollsTheFretboard() {
        open();
        // from G2 (G string, 4th fret) the pattern's third note, F#3, lies beyond the visible frets 0 to 4
        item(R.id.list, 0).performClick();
        tap(3, 4);
        // The pattern reaches the far note, yet with autofocus off the frets stay at 0.
        await(() -> commands().contains("midi:90 36 64"));
        Host.idle();
        assertEquals(0, view(R.id.fret_scroll).getScrollX());
        // The pattern is stopped and silence awaited before the second run, so the two runs' notes
        // do not mix.
        item(R.id.list, 0).performClick();
        await(() -> sounding().isEmpty());

        // With autofocus on, the same run scrolls the frets, and the note grid follows to the same
        // x.
        view(R.id.focus_switch).performClick();
        assertTrue(model().isAutoFocusEnabled());
        item(R.id.list, 0).performClick();
        tap(3, 4);
        await(() -> view(R.id.fret_scroll).getScrollX() > 0);
        assertEquals(view(R.id.fret_scroll).getScrollX(), view(R.id.active_grid_scroll).getScrollX());
    }

    @Test
    public void withAChordChosenAutofocusStillMovesTheFretboardAsThePatternPlays() {
        open();
        int c = 0;
        // Searches the chord list for C instead of assuming its position.
        while (!"C".equals(Chord.getChordList().get(c).toString())) {
            c++;
        }
        click(R.id.chordGrid, c);
        assertEquals("C", model().getChord().toString());
        view(R.id.focus_switch).performClick();
        await(() -> item(R.id.list, 1) != null);
        item(R.id.list, 1).performClick();
        tap(3, 4);
        await(() -> view(R.id.fret_scroll).getScrollX() > 0);
    }

    private AlertDialog presetsDialog() {
        // Load and save both show their dialog under the tag presetsDialog, so this finds
        // whichever one is open.
        DialogFragment dialog = (DialogFragment) screen.activity.getFragmentManager().findFragmentByTag("presetsDialog");
        return (AlertDialog) dialog.getDialog();
    }

    /** The row of the presets dialog's list that shows the preset's name, once loaded and laid out. */
    private View presetRow(String name) {
        ListView list = presetsDialog().findViewById(R.id.presets_dialog_presets_listview);
        // Null until every item has a row view, so a row is looked for only once the whole list is
        // loaded and laid out.
        if (list.getChildCount() != list.getCount()) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void menu(int itemId) {
        // Chooses the options menu item on the activity, then lets its work run.
        shadowOf(screen.activity).clickMenuItem(itemId);
        Host.idle();
    }

    /** The presets of the store, name to data, and the default one's name under "default". */
    private Map<String, String> presets() {
        Map<String, String> presets = new HashMap<>();
        // Reads the preset rows straight from the content provider; try-with-resources closes the
        // cursor.
        try (Cursor cursor = host.application.getContentResolver().query(JamContract.Presets.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("preset_name"));
                presets.put(name, cursor.getString(cursor.getColumnIndex("preset_data")));
                // A preset_default of 1 marks the default preset, whose name is stored under the
                // key default.
                if (cursor.getInt(cursor.getColumnIndex("preset_default")) == 1) {
                    presets.put("default", name);
                }
            }
        }
        return presets;
    }

    @Test
    public void aPresetLoadedSoundsAndIsKeptAndTheStatusIsSavedUnderANewOrConfirmedName() {
        open();

        menu(R.id.menu_item_presets_load);
        await(() -> presetRow("Loud") != null);
        ListView list = presetsDialog().findViewById(R.id.presets_dialog_presets_listview);
        View loud = presetRow("Loud");
        // Choosing Loud sends its volume, 9.0, to the engine.
        list.performItemClick(loud, list.getPositionForView(loud), 0);
        Host.idle();
        await(() -> commands().contains("set_parameter:Bass_Guitar_Volume:9.0:0"));
        // After delivery, the configuration the host keeps for bass.1 carries the new volume in
        // its STATUS string.
        screen.deliver();
        await(() -> host.connection.getActiveAppInfo("bass.1").getConfiguration().getString("STATUS").contains("Bass_Guitar_Volume=9.0"));

        menu(R.id.menu_item_presets_save);
        Button save = presetsDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // Save stays disabled until a name is entered.
        assertFalse(save.isEnabled());
        ((EditText) presetsDialog().findViewById(R.id.presets_dialog_name_edit)).setText("Mine");
        assertTrue(save.isEnabled());
        save.performClick();
        Host.idle();
        assertTrue(presets().get("Mine").contains("Bass_Guitar_Volume=9.0"));

        // Quiet already exists, so saving asks for confirmation and leaves the stored data
        // unchanged until the positive button is clicked.
        menu(R.id.menu_item_presets_save);
        ((EditText) presetsDialog().findViewById(R.id.presets_dialog_name_edit)).setText("Quiet");
        presetsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.activity.getString(R.string.presets_dialog_confirm_overwrite_message), shadowOf(confirm).getMessage().toString());
        assertFalse(presets().get("Quiet").contains("Bass_Guitar_Volume=9.0"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(presets().get("Quiet").contains("Bass_Guitar_Volume=9.0"));
    }

    @Test
    public void theSaveDialogStillSavesTheStatusAfterTheScreenTurns() {
        open();
        menu(R.id.menu_item_presets_save);
        // recreate replaces the activity as a screen turn does; the dialog fragment is then found
        // on the new activity through controller.get().
        screen.controller.recreate();
        Host.idle();
        DialogFragment fragment = (DialogFragment) screen.controller.get().getFragmentManager().findFragmentByTag("presetsDialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.presets_dialog_name_edit)).setText("Turned");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(presets().get("Turned").contains("Bass_Guitar_Volume="));
    }

    /** The floating controller's buttons whose content description holds the text, once there are that many. */
    private ArrayList<View> controllerButtons(String text, int count) {
        // The list is cleared on each poll, so the count reflects only the current views.
        ArrayList<View> buttons = new ArrayList<>();
        await(() -> {
            buttons.clear();
            screen.activity.getFloatingController().findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return buttons.size() == count;
        });
        return buttons;
    }

    @Test
    public void aHostVolumeActionIsSavedInAPresetAndAResumeSendsTheEngineNothing() {
        open();
        // Volume up from the controller sends 3.0, and the preset saved afterwards must hold that
        // value.
        controllerButtons("vol_up", 1).get(0).performClick();
        await(() -> commands().contains("set_parameter:Bass_Guitar_Volume:3.0:0"));

        menu(R.id.menu_item_presets_save);
        ((EditText) presetsDialog().findViewById(R.id.presets_dialog_name_edit)).setText("After up");
        presetsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(presets().get("After up").contains("Bass_Guitar_Volume=3.0"));

        // Counts the commands sent so far; after pause, resume and delivery, none may follow.
        int sent = commands().size();
        screen.controller.pause().resume();
        screen.deliver();
        Host.idle();
        assertEquals(Collections.emptyList(), commands().subList(sent, commands().size()));
    }

    /** Long-presses the preset's row and chooses the item of its context menu. */
    private void contextMenu(String preset, int itemTitle) {
        await(() -> presetRow(preset) != null);
        ListView list = presetsDialog().findViewById(R.id.presets_dialog_presets_listview);
        // The long-press menu appears as an alert dialog whose list items are matched by their
        // title string.
        list.showContextMenuForChild(presetRow(preset));
        Host.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (screen.activity.getString(itemTitle).equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        Host.idle();
    }

    @Test
    public void aLongPressRenamesDeletesAfterConfirmingAndSetsTheDefault() {
        open();
        menu(R.id.menu_item_presets_load);

        contextMenu("Loud", R.string.presets_dialog_context_menu_rename_item);
        // The rename dialog's view is the name field.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Louder");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(presets().containsKey("Louder") && !presets().containsKey("Loud"));

        contextMenu("Louder", R.string.presets_dialog_context_menu_remove_item);
        // Choosing remove only asks: the preset stays until the confirmation's positive button is
        // clicked.
        assertTrue(presets().containsKey("Louder"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(presets().containsKey("Louder"));
        // The list is rebuilt without Louder, with Default still present.
        await(() -> presetRow("Default") != null && presetRow("Louder") == null);

        contextMenu("Quiet", R.string.presets_dialog_context_menu_set_default_item);
        // Setting Quiet as default marks it in the store, and its row's second line then reads
        // initial preset.
        assertEquals("Quiet", presets().get("default"));
        await(() -> "initial preset".equals(((TextView) presetRow("Quiet").findViewById(android.R.id.text2)).getText().toString()));
    }

    /** The pin of the help overlay over the view: around its centre. */
    private static View pin(ViewGroup pins, View anchor) {
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        // The anchor's centre. The pin returned is the child whose screen bounds contain it, left
        // and top inclusive, right and bottom exclusive; null if none.
        int x = at[0] + anchor.getWidth() / 2, y = at[1] + anchor.getHeight() / 2;
        for (int i = 0; i < pins.getChildCount(); i++) {
            View pin = pins.getChildAt(i);
            pin.getLocationOnScreen(at);
            if (x >= at[0] && x < at[0] + pin.getWidth() && y >= at[1] && y < at[1] + pin.getHeight()) {
                return pin;
            }
        }
        return null;
    }

    @Test
    public void helpPinsEachControlAndTheControllerButtonsAndOpensTheirTexts() {
        open();
        // vol_ matches both vol_up and vol_down, so exactly two buttons are awaited.
        ArrayList<View> volume = controllerButtons("vol_", 2);

        menu(R.id.menu_item_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        ViewGroup pins = help.findViewById(com.sec.jamutilities.R.id.help_view);
        for (int id : new int[] { R.id.fret_scroll, R.id.minus_fret, R.id.plus_fret, R.id.to_first, R.id.to_last, R.id.list,
                R.id.focus_switch, R.id.chordGridTitle, R.id.chordGrid, R.id.tone_control_panel_text, R.id.tone_knob }) {
            // On failure the message names the control's resource entry.
            assertNotNull(screen.activity.getResources().getResourceEntryName(id), pin(pins, view(id)));
        }
        for (View button : volume) {
            assertNotNull(pin(pins, button));
        }

        // Tapping a pin opens a popup whose title and message are that control's help strings.
        pin(pins, view(R.id.fret_scroll)).performClick();
        Host.idle();
        View text = shadowOf(host.application).getLatestPopupWindow().getContentView();
        assertEquals(screen.activity.getString(R.string.frets_title), ((TextView) text.findViewById(com.sec.jamutilities.R.id.title)).getText().toString());
        assertEquals(screen.activity.getString(R.string.frets_msg), ((TextView) text.findViewById(com.sec.jamutilities.R.id.message)).getText().toString());

        // The help closes through its quit button and, once reopened, through back.
        help.findViewById(com.sec.jamutilities.R.id.quit_button).performClick();
        assertFalse(help.isShowing());
        menu(R.id.menu_item_help);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.onBackPressed();
        assertFalse(again.isShowing());
    }

    @Test
    public void theLicenceShowsItsText() {
        open();
        menu(R.id.menu_item_licence);
        // The licence dialog's message is the licence string.
        assertEquals(screen.activity.getString(R.string.licence), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void chordPositionToneAndAutofocusComeBackWithTheConfigurationTheHostKept() {
        open();
        // Sets chord position 1, one fret forward, tone position 2 and autofocus on, then awaits
        // the tone change before closing.
        click(R.id.chordGrid, 1);
        view(R.id.plus_fret).performClick();
        click(R.id.tone_knob, 2);
        view(R.id.focus_switch).performClick();
        await(() -> model().getTone() == Midi.Tone.Tone3);
        screen.controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the screen again.
        screen = null;
        // The configuration the host kept while the instance was active is read before
        // deactivation and passed back on the next activation.
        Bundle kept = host.connection.getActiveAppInfo("bass.1").getConfiguration();
        host.start(host.deactivationIntent(app));
        host.awaitActive("bass.1", false);

        int sent = commands().size();
        app = host.activate("bass.1", kept);
        // The clock moves on 2 s before polling. Only commands after sent count, so restoring must
        // send the tone's program change again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        await(() -> commands().subList(sent, commands().size()).contains("midi:c0 03 00"));
        screen = new Screen(host, app);

        // The new screen shows the kept chord, tone and autofocus, and scrolls back to one column.
        assertEquals(1, this.<AbsListView>view(R.id.chordGrid).getCheckedItemPosition());
        assertEquals(2, this.<AbsListView>view(R.id.tone_knob).getCheckedItemPosition());
        assertTrue(this.<CompoundButton>view(R.id.focus_switch).isChecked());
        int column = screen.activity.getResources().getDimensionPixelSize(R.dimen.active_grid_item_width);
        await(() -> view(R.id.fret_scroll).getScrollX() == column);
    }
}
