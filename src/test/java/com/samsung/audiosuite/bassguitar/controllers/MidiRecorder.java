package com.samsung.audiosuite.bassguitar.controllers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.samsung.audiosuite.bassguitar.model.Factory;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.PatternModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A guitar controller built as BassService.createClient builds it, with a MidiHandler that records
 * what it is sent and when.
 */
final class MidiRecorder {
    static final int ON = ShortMessage.NOTE_ON, OFF = ShortMessage.NOTE_OFF;

    final List<String> midi = new ArrayList<>();
    final List<Long> nanos = new ArrayList<>();
    final GuitarController controller;
    final GuitarModel model;

    MidiRecorder() {
        final Context context = RuntimeEnvironment.getApplication();
        controller = com.samsung.audiosuite.bassguitar.controllers.Factory.createGuitarController(
                Factory.createDefaultGuitar(Factory.createDefaultFretboardView(context)),
                new MidiHandler() {
                    @Override
                    public void sendMidi(String data) {
                        synchronized (midi) {
                            midi.add(data);
                            nanos.add(System.nanoTime());
                        }
                    }
                });
        model = controller.getGuitarModel();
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

    /** What was sent, once at least count messages are there (10 s at most). */
    List<String> await(int count) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            synchronized (midi) {
                if (midi.size() >= count) {
                    return new ArrayList<>(midi);
                }
            }
            Thread.sleep(5);
        }
        synchronized (midi) {
            throw new AssertionError("only " + midi);
        }
    }

    /** Milliseconds between the sending of messages from and to. */
    double ms(int from, int to) {
        synchronized (midi) {
            return (nanos.get(to) - nanos.get(from)) / 1e6;
        }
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
