// Stand-in for the NoteOff class of the published MIDI-file library com.leff.midi, which is not
// served here. It keeps only what the project calls.
package com.leff.midi.event;

public class NoteOff extends MidiEvent {

    private final int mNoteValue;
    private final int mVelocity;

    public NoteOff(long tick, int noteValue, int velocity) {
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
