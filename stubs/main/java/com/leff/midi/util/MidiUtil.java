// Stand-in for the MidiUtil class of the published MIDI-file library com.leff.midi, which is not
// served here. It keeps only what the project calls.
package com.leff.midi.util;

public class MidiUtil {

    /**
     * Milliseconds taken by the ticks at mpqn microseconds per quarter note and resolution ticks
     * per quarter note.
     */
    public static long ticksToMs(long ticks, int mpqn, int resolution) {
        return ticks * mpqn / resolution / 1000;
    }
}
