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
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        // a beat lasts 125 ms, a bar 500 ms
        BassGuitarConfig.BPM = 480;
        played = new MidiRecorder();
        player = played.controller.getPatternPlayer();
        player.addPlayerListener(new PlayerListener() {
            @Override
            public void onPatternStateChanged(PatternModel pattern, PatternState state, PatternState old) {
                if (state.queued || state.progress == 0) {
                    heard.add(pattern + (state.queued ? " queued " + state.order : state.played ? " playing" : " idle"));
                }
            }

            @Override
            public void onPlayerStateChanged(PlayerState state, PlayerState old) {
                heard.add("player " + (state.isPlaying ? state.playedPattern : "idle"));
            }
        });
    }

    @After
    public void tearDown() {
        played.controller.close();
        BassGuitarConfig.BPM = BassGuitarConfig.DEF_BPM;
    }

    @Test
    public void aPatternPlaysAtTheRootAndLoopsOnWholeBarsOfTheTempo() throws Exception {
        player.addToQueueIfAbsent(MidiRecorder.pattern(1,
                new int[]{0, ON, 40, 100}, new int[]{240, ON, 40, 0}, new int[]{480, ON, 45, 90}, new int[]{960, OFF, 45, 0}));
        assertTrue(player.requestStart(35));
        assertEquals(asList("90 2a 64", "80 2a 00", "90 2f 5a", "80 2f 00", "90 2a 64"), played.await(5).subList(0, 5));
        // one beat from the first note to the second, one bar from the first note to its repeat
        assertEquals(4, played.ms(0, 4) / played.ms(0, 2), 0.6);

        BassGuitarConfig.BPM = 960;
        played.await(17);
        assertEquals(2, played.ms(0, 4) / played.ms(12, 16), 0.3);
    }

    @Test
    public void queuedPatternsPlayInTurnAndTheLastLoopsUntilStopped() throws Exception {
        final PatternModel first = MidiRecorder.pattern(1, new int[]{0, ON, 40, 100}, new int[]{480, OFF, 40, 0});
        final PatternModel removed = MidiRecorder.pattern(2, new int[]{0, ON, 50, 100}, new int[]{480, OFF, 50, 0});
        final PatternModel last = MidiRecorder.pattern(3, new int[]{0, ON, 45, 100}, new int[]{1920, OFF, 45, 0});
        assertFalse(player.requestStart(33));
        player.addToQueueIfAbsent(first);
        player.addToQueueIfAbsent(removed);
        player.addToQueueIfAbsent(last);
        assertFalse(player.addToQueueIfAbsent(first));
        player.removeFromQueue(removed);
        assertTrue(player.requestStart(33));

        assertEquals(asList("90 28 64", "80 28 00", "90 2d 64"), played.await(3));
        player.stopIfPlayed(last);
        idle();
        assertEquals(asList("90 28 64", "80 28 00", "90 2d 64", "80 2d 00"), played.midi);
        assertEquals(asList("pattern 1 queued 1", "pattern 2 queued 2", "pattern 3 queued 3",
                "pattern 3 queued 2", "pattern 2 idle", "player null",
                "pattern 3 queued 1", "pattern 1 idle", "player pattern 1", "pattern 1 playing",
                "pattern 3 idle", "player pattern 3", "pattern 1 idle", "pattern 3 playing",
                "pattern 3 idle", "player idle"), heard);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aNewRootWaitsForTheBarAndNotesOutOfRangeFallBackToTheRoot() throws Exception {
        player.addToQueueIfAbsent(MidiRecorder.pattern(1,
                new int[]{0, ON, 40, 100}, new int[]{240, OFF, 40, 0}, new int[]{240, ON, 20, 100}, new int[]{480, OFF, 20, 0}));
        player.requestStart(33);
        played.await(1);
        player.requestStart(35);
        assertEquals(33, player.getCurrentRootNote());
        assertEquals(asList("90 28 64", "80 28 00", "90 21 64", "80 21 00", "90 2a 64", "80 2a 00", "90 23 64", "80 23 00"),
                played.await(8).subList(0, 8));
    }
}
