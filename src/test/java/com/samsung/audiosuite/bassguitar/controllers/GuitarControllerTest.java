/*
 * Tests the guitar controller together with its model, its fretboard window and the MIDI it sends,
 * all through a MidiRecorder. The recorder builds the controller and model, records every outgoing
 * MIDI message as hex text, and its idle() runs pending work so that timed events are sent before
 * the test reads them. The tests cover strums and releases, shared notes across strings, disabled
 * strings, touches on a fret grid, chords held within the visible window, tones, autofocus during
 * pattern playback, saving and loading settings, and the order of a five-string guitar.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import static com.samsung.audiosuite.bassguitar.controllers.MidiRecorder.OFF;
import static com.samsung.audiosuite.bassguitar.controllers.MidiRecorder.ON;
import static com.samsung.audiosuite.bassguitar.controllers.MidiRecorder.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.adapter.NoteBackgroundGridAdapter;
import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.model.StringModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GuitarControllerTest {
    /**
     * Token "047" gives the intervals 0, 4 and 7, a major triad.
     */
    private static final Chord C_MAJOR = Chord.getChordByToken("047");

    private MidiRecorder played;
    private GuitarController controller;
    private FretboardViewModel fretboard;

    @Before
    public void setUp() throws Exception {
        // A new recorder for each test gives each test its own controller, model and MIDI log;
        // tearDown closes it.
        played = new MidiRecorder();
        controller = played.controller;
        fretboard = played.model.getFretboardViewModel();
    }

    @After
    public void tearDown() {
        played.close();
    }

    @Test
    public void aStrumSoundsTheFretUntilItIsReleased() {
        final StringModel a = played.model.getStringModel(1);
        final BitSet heard = new BitSet();
        a.addFretsListener(new StringModel.SimpleFretsListener() {
            @Override
            public void onPlayedFretsChanged(StringModel stringModel, BitSet changed, BitSet current) {
                heard.or(changed);
            }
        });
        // String 1 is tuned to MIDI note 33, so fret 3 gives note 36 (0x24). It is sent as note-on
        // status 0x90 with velocity 0x7d, and the matching note-off is 0x80 with velocity 0.
        played.string(1).strum(3);
        idle();
        assertEquals(asList("90 24 7d"), played.midi());
        assertTrue(a.isFretPressed(3) && a.isFretPlayed(3) && heard.get(3));
        assertEquals(StringModel.State.ACTIVE, a.getStringState());

        played.string(1).release(3);
        idle();
        assertEquals(asList("90 24 7d", "80 24 00"), played.midi());
        assertFalse(a.isFretPressed(3) || a.isFretPlayed(3));
    }

    @Test
    public void aStrumReleasesItselfAfterTheStrumDuration() {
        played.string(0).strum(0);
        idle();
        // The clock is moved to one millisecond before STRUM_DURATION, when no note-off has gone
        // out yet; one more millisecond releases the note.
        ShadowSystemClock.advanceBy(Duration.ofMillis(StringController.STRUM_DURATION - 1));
        idle();
        assertEquals(asList("90 1c 7d"), played.midi());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        idle();
        assertEquals(asList("90 1c 7d", "80 1c 00"), played.midi());
        assertFalse(played.model.getStringModel(0).isFretPlayed(0));
    }

    @Test
    public void aNoteOffWaitsWhileAnotherStringSoundsTheSameNote() {
        // String 0 (note 28) at fret 5 and the open string 1 (note 33) both sound note 33 (0x21).
        // Releasing the first string sends no note-off while the second still holds that note.
        played.string(0).strum(5);
        played.string(1).strum(0);
        played.string(0).release(5);
        idle();
        assertEquals(asList("90 21 7d", "90 21 7d"), played.midi());
        played.string(1).release(0);
        idle();
        assertEquals(asList("90 21 7d", "90 21 7d", "80 21 00"), played.midi());
    }

    @Test
    public void aDisabledStringPlaysNothing() {
        ((Controllable.StringModel) played.model.getStringModel(2)).setEnabled(false);
        played.string(2).strum(1);
        played.string(2).press(1);
        idle();
        assertTrue(played.midi().isEmpty());
    }

    @Test
    public void aTouchOnAFretOutsideTheWindowIsIgnored() {
        final Context context = RuntimeEnvironment.getApplication();
        // The holder only has to supply the controller; the listener methods are not used by this
        // test.
        final FretboardController touch = new FretboardController(context, new GuitarController.Holder() {
            public boolean addListener(Listener listener) { return false; }
            public boolean removeListener(Listener listener) { return false; }
            public boolean isMockController() { return false; }
            public GuitarController getGuitarController() { return controller; }
        });
        // ten fret columns and four string rows of 10 px, string 0 at the bottom
        final FrameLayout grid = new FrameLayout(context);
        for (int cell = 0; cell < 40; cell++) {
            final View view = new View(context);
            grid.addView(view);
            // Cell n is placed in column n / 4 and row n % 4. The touch at y = 35 is in row 3,
            // which is string 0.
            view.layout(cell / 4 * 10, cell % 4 * 10, cell / 4 * 10 + 10, cell % 4 * 10 + 10);
        }
        touch.initialize(grid);
        // x = 75 is fret 7, outside the window that starts at fret 0, so it plays nothing. x = 35
        // is fret 3, giving 28 + 3 = 31 (0x1f), heard as one note-on and one note-off.
        for (int x : new int[]{75, 35}) {
            touch.onTouchEvent(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 35, 0));
            touch.onTouchEvent(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 35, 0));
        }
        idle();
        assertEquals(asList("90 1f 7d", "80 1f 00"), played.midi());
    }

    @Test
    public void aChordPutsOneFretPerStringInTheWindowAndFollowsIt() {
        controller.setChord(C_MAJOR);
        assertChordInWindow(C_MAJOR);
        // After the window moves, each string's chord fret is chosen again so that it stays within
        // the new window.
        fretboard.changePosition(7);
        assertChordInWindow(C_MAJOR);

        controller.clearChord();
        assertStringsFree();
        assertNull(played.model.getChord());
    }

    @Test
    public void chordsOffFreeTheStringsAndChordsOnReapplyTheChord() {
        controller.setChord(C_MAJOR);
        // Turning chords off frees the strings but the model keeps the chord, so turning them on
        // again reapplies it to the current window.
        controller.setChordsEnabled(false);
        fretboard.changePosition(3);
        assertStringsFree();
        assertSame(C_MAJOR, played.model.getChord());

        controller.setChordsEnabled(true);
        assertChordInWindow(C_MAJOR);
    }

    @Test
    public void everyChordIsFoundByItsToken() {
        assertEquals(84, Chord.getChordList().size());
        for (Object chord : Chord.getChordList()) {
            // Each token must map back to the same Chord instance, so no two chords share a token.
            assertSame(chord, Chord.getChordByToken(((Chord) chord).token));
        }
    }

    @Test
    public void aToneSendsItsProgramChange() {
        controller.setTone(Midi.Tone.Tone3);
        idle();
        // Program change 0xc0 with program 3; the model records the tone as well.
        assertEquals(asList("c0 03 00"), played.midi());
        assertEquals(Midi.Tone.Tone3, played.model.getTone());
    }

    @Test
    public void autofocusMovesTheWindowToAPatternNoteOutsideIt() throws Exception {
        // G string fret 19, the last fret: the window is clamped to end there
        final PatternPlayer player = controller.getPatternPlayer();
        // One quarter of note 62 (0x3e), velocity 100, at 480 ticks per quarter. On the G string
        // (root 43) this is fret 19.
        final int[][] note = {{0, ON, 62, 100}, {240, OFF, 62, 0}};
        player.addToQueueIfAbsent(MidiRecorder.pattern(1, note));
        player.requestStart(33);
        // Without autofocus the note plays but the window stays at fret 0.
        assertEquals("90 3e 64", played.await(1).get(0));
        player.stopIfRunning();
        idle();
        assertEquals(0, fretboard.getPosition().firstVisibleFret);

        controller.setAutofocusEnabled(true);
        player.addToQueueIfAbsent(MidiRecorder.pattern(1, note));
        player.requestStart(33);
        played.await(played.midi().size() + 1);
        player.stopIfRunning();
        idle();
        // With autofocus the window moves to show fret 19, and since 19 is the last fret it is
        // clamped to 15–19.
        assertEquals(new FretboardViewModel.Position(15, 19), fretboard.getPosition());
    }

    @Test
    public void allNotesOffSilencesEveryString() {
        played.string(0).strum(2);
        played.string(3).strum(4);
        idle();
        controller.requestAllNotesOff();
        idle();
        // After the two note-ons come control changes 120 and 121 on channel 0, and every string's
        // played frets are cleared.
        assertEquals(asList("b0 78 00", "b0 79 00"), played.midi().subList(2, 4));
        for (StringModel string : played.model.getStringModels()) {
            assertTrue(string.getPlayedFrets().isEmpty());
        }
    }

    @Test
    public void settingsCarryChordPositionToneAndAutofocusToTheNextActivation() {
        controller.setChord(C_MAJOR);
        fretboard.changePosition(7);
        controller.setTone(Midi.Tone.Tone4);
        controller.setAutofocusEnabled(true);
        idle();
        final Bundle settings = new Bundle();
        controller.saveSettings(settings);
        final int sent = played.midi().size();

        // A second instance built from the saved bundle gets the chord, window and autofocus at
        // once.
        final GuitarController other = played.activate("bass.2", settings);
        assertSame(C_MAJOR, other.getGuitarModel().getChord());
        assertEquals(7, other.getGuitarModel().getFretboardViewModel().getPosition().firstVisibleFret);
        assertTrue(other.getGuitarModel().isAutoFocusEnabled());
        // The tone's program change goes out only 1500 ms after activation: nothing at 1499 ms,
        // then "c0 04 00" at 1500 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1499));
        idle();
        assertEquals(sent, played.midi().size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        idle();
        assertEquals(asList("c0 04 00"), played.midi().subList(sent, played.midi().size()));

        // An empty bundle resets the chord and the window position, but autofocus stays as it was.
        other.loadSettings(new Bundle());
        assertNull(other.getGuitarModel().getChord());
        assertEquals(0, other.getGuitarModel().getFretboardViewModel().getPosition().firstVisibleFret);
        assertTrue(other.getGuitarModel().isAutoFocusEnabled());
    }

    @Test
    public void theWindowHoldsTheVisibleFretsAndItsListenersHearEachMove() {
        final int all = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.fret_count);
        final int visible = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.visible_frets_count);
        final FretboardViewModel.Position first = fretboard.getPosition();
        // The window always spans visible_frets_count frets, first and last included.
        assertEquals(visible, first.lastVisibleFret - first.firstVisibleFret + 1);

        final List<FretboardViewModel.Position> heard = Collections.synchronizedList(new ArrayList<FretboardViewModel.Position>());
        fretboard.addPositionListener(heard::add);
        // Moving to the position the window already holds fires no event, so the listener hears
        // only the first of these two calls.
        fretboard.changePosition(all - visible);
        fretboard.changePosition(all - visible);
        assertEquals(asList(new FretboardViewModel.Position(all - visible, all - 1)), heard);
        // all − visible is the last allowed start; one past it, or a negative start, throws.
        assertThrows(IllegalArgumentException.class, () -> fretboard.changePosition(all - visible + 1));
        assertThrows(IllegalArgumentException.class, () -> fretboard.changePosition(-1));
    }

    @Test
    public void aFiveStringGuitarOrdersItsStringsByPitchAndLaysItsBridgeCellsOnFretZero() {
        final List<StringModel> strings = new ArrayList<>();
        int id = 0;
        // The roots are given from high to low with ids 0 to 4; the factory orders the strings by
        // pitch from low to high.
        for (int root : new int[] { 43, 38, 33, 28, 23 }) {
            strings.add(com.samsung.audiosuite.bassguitar.model.Factory.createString(root, "s" + root, 20, id++));
        }
        final GuitarModel five = com.samsung.audiosuite.bassguitar.model.Factory.createGuitar(strings, fretboard);
        final List<Integer> roots = new ArrayList<>();
        for (StringModel string : five.getStringModels()) {
            roots.add(string.getRootMidiNote());
        }
        assertEquals(asList(23, 28, 33, 38, 43), roots);

        final GuitarController fiveController = Factory.createGuitarController(five, message -> { });
        final NoteBackgroundGridAdapter cells = new NoteBackgroundGridAdapter(new GuitarController.Holder() {
            public boolean addListener(Listener listener) { return true; }
            public boolean removeListener(Listener listener) { return true; }
            public boolean isMockController() { return false; }
            public GuitarController getGuitarController() { return fiveController; }
        });
        // Cells 0 to 4, one for each of the five strings, share a view type, and cell 5 has a
        // different one.
        assertEquals(cells.getItemViewType(0), cells.getItemViewType(4));
        assertTrue(cells.getItemViewType(4) != cells.getItemViewType(5));
    }

    private void assertChordInWindow(Chord chord) {
        final FretboardViewModel.Position window = fretboard.getPosition();
        final List<Integer> pitches = new ArrayList<>();
        // The root is added as given while the intervals are reduced to pitch classes, and each
        // string's note is compared modulo 12.
        pitches.add(chord.rootMidiNote);
        for (int interval : chord.intervals) {
            pitches.add((chord.rootMidiNote + interval) % 12);
        }
        for (StringModel string : played.model.getStringModels()) {
            final int fret = string.getChordFret();
            // Each string must be enabled, have its chord fret inside the window, and sound one of
            // the chord's pitches there.
            assertTrue(string + " fret " + fret, string.isEnabled()
                    && fret >= window.firstVisibleFret && fret <= window.lastVisibleFret
                    && pitches.contains(string.getMidiNoteForFret(fret) % 12));
        }
    }

    private void assertStringsFree() {
        for (StringModel string : played.model.getStringModels()) {
            // A free string is enabled and has no chord fret, which is marked by CHORD_NOT_SET.
            assertTrue(string.isEnabled() && string.getChordFret() == StringModel.CHORD_NOT_SET);
        }
    }
}
