/*
 * Drives the bass pattern player through MidiRecorder, which activates the service and keeps each
 * MIDI message the engine receives with a nanosecond timestamp, and checks both the bytes sent and
 * the time between them. A listener added in setUp writes pattern and player state changes into
 * heard, so the order of queue events can be compared as one list. Tempo is a static in
 * BassGuitarConfig, so a test may change it and tearDown restores the default; the recorder is
 * closed after each test to stop the host.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import static com.samsung.audiosuite.bassguitar.controllers.MidiRecorder.OFF;
import static com.samsung.audiosuite.bassguitar.controllers.MidiRecorder.ON;
import static com.samsung.audiosuite.bassguitar.controllers.MidiRecorder.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.audiosuite.bassguitar.BassGuitarConfig;
import com.samsung.audiosuite.bassguitar.model.PatternModel;
import com.samsung.audiosuite.bassguitar.model.PatternState;
import com.samsung.audiosuite.bassguitar.model.PlayerState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternPlayerTest {
    private MidiRecorder played;
    private PatternPlayer player;
    /**
     * Written by the listener and read by the test; the synchronized wrapper makes the listener's
     * adds and the test's reads go through the list one at a time.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // a beat lasts 125 ms, a bar 500 ms
        BassGuitarConfig.BPM = 480;
        played = new MidiRecorder();
        player = played.controller.getPatternPlayer();
        player.addPlayerListener(new PlayerListener() {
            @Override
            public void onPatternStateChanged(PatternModel pattern, PatternState state, PatternState old) {
                // Only queue changes and the start of a pattern (progress 0) are logged, so
                // progress updates in the middle of a pattern stay out of the expected list.
                if (state.queued || state.progress == 0) {
                    heard.add(pattern + (state.queued ? " queued " + state.order : state.played ? " playing" : " idle"));
                }
            }

            @Override
            public void onPlayerStateChanged(PlayerState state, PlayerState old) {
                // While the player is playing but has not yet picked a pattern, playedPattern is
                // null, which gives the "player null" entry expected in the queue test.
                heard.add("player " + (state.isPlaying ? state.playedPattern : "idle"));
            }
        });
    }

    @After
    public void tearDown() {
        played.close();
        // BPM is static and a test may change it, so restoring it keeps the next test at the
        // default tempo.
        BassGuitarConfig.BPM = BassGuitarConfig.DEF_BPM;
    }

    @Test
    public void aSamplePatternPlaysAtTheRootAndLoopsInTheTempo() {
        player.addToQueueIfAbsent(sample(0));
        // The root is a MIDI note number; 35 is 0x23, the note the first messages carry.
        assertTrue(player.requestStart(35));
        // Each message is status, note and velocity in hex: 0x90 is note-on at velocity 0x64
        // (100), 0x80 is note-off at 0. The pattern plays 0x23, 0x23, 0x2a (35 + 7) and 0x2f (35 +
        // 12), and a ninth message back on 0x23 shows that it loops.
        assertEquals(asList("90 23 64", "80 23 00", "90 23 64", "80 23 00", "90 2a 64", "80 2a 00", "90 2f 64", "80 2f 00",
                "90 23 64"), played.await(9).subList(0, 9));

        // one bar before doubling the tempo takes as long as two bars after
        BassGuitarConfig.BPM = 960;
        played.await(33);
        // ms(0, 8) spans one loop of eight messages at 480 BPM; ms(16, 32) spans two loops at 960
        // BPM, each half as long, so the ratio is about 1, with 0.2 allowed for timing jitter.
        assertEquals(1, played.ms(0, 8) / played.ms(16, 32), 0.2);
    }

    @Test
    public void queuedPatternsPlayInTurnAndTheLastLoopsUntilStopped() {
        final PatternModel first = sample(0), removed = sample(1), last = sample(2);
        // With an empty queue there is nothing to play, so the start is refused.
        assertFalse(player.requestStart(33));
        player.addToQueueIfAbsent(first);
        player.addToQueueIfAbsent(removed);
        player.addToQueueIfAbsent(last);
        // A pattern already in the queue is not added again and keeps its position 1.
        assertFalse(player.addToQueueIfAbsent(first));
        player.removeFromQueue(removed);
        assertTrue(player.requestStart(33));

        // Root 33 is 0x21: the first pattern plays 0x21, 0x21, 0x28 (33 + 7) and 0x2d (33 + 12),
        // then the last queued pattern starts with 0x21 and 0x2d.
        assertEquals(asList("90 21 64", "80 21 00", "90 21 64", "80 21 00", "90 28 64", "80 28 00", "90 2d 64", "80 2d 00",
                "90 21 64", "80 21 00", "90 2d 64"), played.await(11).subList(0, 11));
        player.stopIfPlayed(last);
        // Runs whatever the notes thread has due, so the note-offs that close the stop reach the
        // engine before they are counted.
        idle();
        final List<String> midi = played.midi();
        // Half of all messages are note-offs of the notes these patterns use, so each note-on has
        // its off and no note is left sounding after the stop.
        assertEquals(midi.size() / 2, Collections.frequency(midi, "80 21 00") + Collections.frequency(midi, "80 28 00")
                + Collections.frequency(midi, "80 2d 00") + Collections.frequency(midi, "80 2b 00"));
        // Queueing numbers the patterns 1 to 3, and removing pattern 2 moves pattern 3 up to 2.
        // Starting reports a playing player with no pattern yet, then each pattern leaves the
        // queue as it starts; pattern 3 loops until it is stopped, and then the player goes idle.
        assertEquals(asList("pattern 1 queued 1", "pattern 2 queued 2", "pattern 3 queued 3",
                "pattern 3 queued 2", "pattern 2 idle", "player null",
                "pattern 3 queued 1", "pattern 1 idle", "player pattern 1", "pattern 1 playing",
                "pattern 3 idle", "player pattern 3", "pattern 1 idle", "pattern 3 playing",
                "pattern 3 idle", "player idle"), heard);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aNewRootWaitsForTheBarAndNotesOutOfRangeFallBackToTheRoot() throws Exception {
        // At 240 BPM a beat lasts 250 ms, twice as long as the tempo set in setUp.
        BassGuitarConfig.BPM = 240;
        // At resolution 480, note 40 sounds from tick 0 to 240 and note 20 from tick 240 to 480,
        // both at velocity 100.
        player.addToQueueIfAbsent(MidiRecorder.pattern(1,
                new int[]{0, ON, 40, 100}, new int[]{240, OFF, 40, 0}, new int[]{240, ON, 20, 100}, new int[]{480, OFF, 20, 0}));
        player.requestStart(33);
        played.await(1);
        // A root asked for while a pattern is playing is held back; the current root stays 33
        // until the bar ends.
        player.requestStart(35);
        assertEquals(33, player.getCurrentRootNote());
        // At root 33, note 40 plays as 0x28, and note 20, out of range, falls back to the root
        // 0x21. In the next loop, at root 35, both move up 2 to 0x2a and 0x23.
        assertEquals(asList("90 28 64", "80 28 00", "90 21 64", "80 21 00", "90 2a 64", "80 2a 00", "90 23 64", "80 23 00"),
                played.await(8).subList(0, 8));
        // half a bar of notes, then a rest to the end of the bar
        assertEquals(4, played.ms(0, 4) / played.ms(0, 3), 1);
    }

    private PatternModel sample(int index) {
        // Sample patterns come from the service in its own order; the one at index 0 is logged as
        // "pattern 1".
        return (PatternModel) played.host.service.getPatterns().get(index);
    }
}
