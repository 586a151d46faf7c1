/*
 * Requests note and tone MIDI output: single notes, all-notes-off and immediate or delayed tone
 * changes.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import com.samsung.audiosuite.bassguitar.model.Midi;

/**
 * Note specific controller.
 */
interface NotesController {

    void requestAllNotesOff();

    void requestNote(Midi.Note note);

    void requestToneChange(Midi.Tone tone);

    void requestToneChange(Midi.Tone tone, long delay);

}
