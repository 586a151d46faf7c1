// Stand-in for the NoteOn class of the published MIDI-file library com.leff.midi, which is not
// served here. It keeps only what the project calls. A velocity of 0 stays a NoteOn.
package com.leff.midi.event;

public class NoteOn extends MidiEvent {

    private final int mNoteValue;
    private final int mVelocity;

    public NoteOn(long tick, int noteValue, int velocity) {
        super(tick);
        mNoteValue = noteValue;
        mVelocity = velocity;
    }

    public int getNoteValue() {
        return mNoteValue;
    }

    public int getVelocity() {
        return mVelocity;
    }
}
