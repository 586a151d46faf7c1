/*
 * Wires the default controller graph. The string selection strategy and the MIDI handler go into
 * the notes controller, and that notes controller and the chord strategy go into the guitar
 * controller. Both share the same guitar model.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import com.samsung.audiosuite.bassguitar.model.GuitarModel;

public class Factory {
    public static ChordNotesStrategy createDefaultChordNotesStrategy() {
        return new ChordNotesStrategy.Default();
    }

    public static StringSelectionStrategy createDefaultStringSelectionStrategy() {
        return new StringSelectionStrategy.Default();
    }

    public static GuitarController createGuitarController(GuitarModel guitarModel, MidiHandler midiHandler) {
        StringSelectionStrategy stringSelectionStrategy = createDefaultStringSelectionStrategy();
        ChordNotesStrategy chordNotesStrategy = createDefaultChordNotesStrategy();

        // The cast requires the passed model to also implement Controllable.GuitarModel; otherwise
        // it throws ClassCastException.
        NotesControllerImpl notesController = new NotesControllerImpl((Controllable.GuitarModel) guitarModel,
                stringSelectionStrategy,
                midiHandler);

        return new GuitarControllerImpl((Controllable.GuitarModel) guitarModel,
                notesController,
                chordNotesStrategy);
    }

}
