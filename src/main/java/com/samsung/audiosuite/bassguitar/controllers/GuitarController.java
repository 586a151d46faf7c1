/*
 * The contract for the top-level guitar controller. It sets tone, autofocus and chords, and
 * exposes the guitar model, a controller for each string model and the pattern player. It also
 * saves and restores settings through a Bundle and closes the controller. Holder supplies the
 * current controller and tells its listeners when it is replaced, passing both the old and the new
 * one.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import android.os.Bundle;

import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.model.StringModel;

public interface GuitarController {
    void requestAllNotesOff();


    interface Holder {
        interface Listener {
            void onGuitarControllerChanged(GuitarController oldController, GuitarController newController);
        }

        boolean addListener(Listener listener);

        boolean removeListener(Listener listener);

        boolean isMockController();

        GuitarController getGuitarController();
    }

    void setTone(Midi.Tone tone);

    void setAutofocusEnabled(boolean enabled);

    void setChord(Chord chord);

    void setChordsEnabled(boolean enabled);

    void clearChord();


    GuitarModel getGuitarModel();

    StringController getStringController(StringModel stringModel);

    PatternPlayer getPatternPlayer();


    void loadSettings(Bundle savedInstanceState);

    void saveSettings(Bundle settings);

    void close();
}
