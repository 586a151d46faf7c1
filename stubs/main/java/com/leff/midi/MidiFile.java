// Stand-in for the MidiFile class of the published MIDI-file library com.leff.midi, which is not
// served here. It keeps only what the project calls and parses with javax.sound.midi.
package com.leff.midi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

/**
 * A Standard MIDI File read whole from a stream.
 */
public class MidiFile {

    private final int mType;
    private final int mResolution;
    private final List<MidiTrack> mTracks = new ArrayList<>();

    public MidiFile(InputStream in) throws IOException {
        final byte[] data = in.readAllBytes();
        try {
            mType = MidiSystem.getMidiFileFormat(new ByteArrayInputStream(data)).getType();
            final Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
            mResolution = sequence.getResolution();
            for (Track track : sequence.getTracks()) {
                mTracks.add(new MidiTrack(track));
            }
        } catch (InvalidMidiDataException e) {
            throw new IOException(e);
        }
    }

    public int getType() {
        return mType;
    }

    public int getTrackCount() {
        return mTracks.size();
    }

    /**
     * Ticks per quarter note.
     */
    public int getResolution() {
        return mResolution;
    }

    public List<MidiTrack> getTracks() {
        return mTracks;
    }
}
