// Stand-in for the MidiEvent class of the published MIDI-file library com.leff.midi, which is not
// served here. It keeps only what the project calls; events other than notes are of this class.
package com.leff.midi.event;

public class MidiEvent {

    private final long mTick;

    public MidiEvent(long tick) {
        mTick = tick;
    }

    /**
     * Absolute position in the track, in ticks.
     */
    public long getTick() {
        return mTick;
    }
}
