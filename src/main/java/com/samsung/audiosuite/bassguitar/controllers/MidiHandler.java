package com.samsung.audiosuite.bassguitar.controllers;

/**
 * Simple Midi message handler interface.
 */
public interface MidiHandler {

    /**
     * Data is space-separated two-digit hex bytes, e.g. "90 28 64".
     */
    void sendMidi(String data);

}
