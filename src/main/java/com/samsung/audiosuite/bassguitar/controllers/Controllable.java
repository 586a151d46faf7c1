/*
 * Writable extensions of the model interfaces, used by the controllers. The guitar model adds
 * tone, autofocus, chord settings and access to its strings as controllable models. The string
 * model adds chord fret, pressed and played fret sets, and an enabled flag.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.Midi;

import java.util.BitSet;
import java.util.List;

public interface Controllable {
    interface GuitarModel extends com.samsung.audiosuite.bassguitar.model.GuitarModel{
        StringModel getControllableStringModel(int id);

        /**
         * Raw list; ChordNotesStrategy.Default iterates it as Controllable.StringModel elements.
         */
        List getControllableStringModels();

        void setTone(Midi.Tone tone);

        void setAutoFocusEnabled(boolean enabled);

        void setChordsEnabled(boolean enabled);

        void setChord(Chord chord);
    }


    interface StringModel extends com.samsung.audiosuite.bassguitar.model.StringModel {
        void setChordFret(int chordFret);

        void clearChordFret();

        void setPressedFrets(BitSet frets);

        void clearPressedFrets();

        void setPlayedFrets(BitSet frets);

        void clearPlayedFrets();

        void setEnabled(boolean enabled);
    }
}
