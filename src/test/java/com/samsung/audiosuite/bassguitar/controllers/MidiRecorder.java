package com.samsung.audiosuite.bassguitar.controllers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.samsung.android.sdk.professionalaudio.SapaProcessor;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;
import com.samsung.audiosuite.bassguitar.BassService;
import com.samsung.audiosuite.bassguitar.launcher.Host;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.PatternModel;
import com.samsung.audiosuite.bassguitar.provider.Presets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * BassService in the stand-in host with an active instance: its guitar controller, and the MIDI
 * that the stand-in engine received, with when.
 */
final class MidiRecorder {
    static final int ON = ShortMessage.NOTE_ON, OFF = ShortMessage.NOTE_OFF;

    final Host<BassService> host;
    final GuitarController controller;
    final GuitarModel model;

    MidiRecorder() throws Exception {
        Presets.reset();
        ShadowLog.setTimeSupplier(() -> Long.toString(System.nanoTime()));
        host = new Host<>(BassService.class);
        controller = activate("bass.1", null);
        model = controller.getGuitarModel();
    }

    /** Activates an instance as the host does and returns its controller once its processor is attached. */
    GuitarController activate(String instanceId, Bundle configuration) {
        final SapaApp app = host.activate(instanceId, configuration);
        Host.await(() -> host.service.getControlQueued(app, "Bass_Guitar_Volume") >= 0);
        return host.service.getGuitarController(app);
    }

    void close() {
        host.stop();
        ShadowLog.setTimeSupplier(null);
    }

    StringController string(int id) {
        return controller.getStringController(model.getStringModel(id));
    }

    /** Runs everything the notes threads have due now. */
    static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("NotesHandler") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static List<ShadowLog.LogItem> received() {
        final List<ShadowLog.LogItem> midi = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SapaProcessor.TAG)) {
            if (item.msg.startsWith("midi:")) {
                midi.add(item);
            }
        }
        return midi;
    }

    /** The MIDI bytes the engine received, in order. */
    List<String> midi() {
        final List<String> midi = new ArrayList<>();
        for (ShadowLog.LogItem item : received()) {
            midi.add(item.msg.substring("midi:".length()));
        }
        return midi;
    }

    /** What the engine received, once at least count MIDI messages are there (10 s at most). */
    List<String> await(int count) {
        Host.await(() -> received().size() >= count);
        return midi();
    }

    /** Milliseconds between the engine's receiving messages from and to. */
    double ms(int from, int to) {
        final List<ShadowLog.LogItem> midi = received();
        return (Long.parseLong(midi.get(to).timeString) - Long.parseLong(midi.get(from).timeString)) / 1e6;
    }

    /**
     * The first track of a Standard MIDI File (resolution 480) written with javax.sound.midi and
     * read back as BassService reads sample patterns. Each event is {tick, ON or OFF, note, velocity}.
     */
    static PatternModel pattern(long id, int[]... events) throws Exception {
        final Sequence sequence = new Sequence(Sequence.PPQ, 480);
        final Track track = sequence.createTrack();
        for (int[] e : events) {
            track.add(new javax.sound.midi.MidiEvent(new ShortMessage(e[1], 0, e[2], e[3]), e[0]));
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        MidiSystem.write(sequence, 0, out);
        final MidiFile file = new MidiFile(new ByteArrayInputStream(out.toByteArray()));
        final MidiTrack midiTrack = file.getTracks().get(0);
        return new PatternModel(id, "pattern " + id, file.getResolution(), midiTrack);
    }
}
