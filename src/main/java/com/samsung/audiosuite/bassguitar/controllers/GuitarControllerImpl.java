/*
 * Connects the guitar model to the note-sending controller and to a chord strategy that assigns
 * chord frets to strings. It creates one string controller per controllable string and keeps the
 * applied chord in line with the fretboard position through a position listener. Chord changes run
 * inside a lock on mGuitarModel, so the string states and the stored chord change together
 * relative to each other. It saves chord, position, tone and autofocus to a Bundle and restores
 * them from it. close() must be called to unregister the listener and stop the note thread.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import android.os.Bundle;

import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.model.StringModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple controller for Guitar model.
 */
class GuitarControllerImpl implements GuitarController, FretboardViewModel.PositionListener {

    /**
     * Saved-state keys; NotSet stands in for "no chord" because a Bundle string default cannot
     * tell null from absent.
     */
    private static final String SETTINGS_CHORD = "Chord",
            SETTINGS_CHORD_NOT_SET = "NotSet",
            SETTINGS_FRETBOARD_POSITION = "FretboardPosition",
            SETTINGS_TONE = "Tone",
            SETTINGS_AUTOFOCUS = "AutoFocus";

    private final Controllable.GuitarModel mGuitarModel;
    private final NotesControllerImpl mNotesController;

    /**
     * Keyed by the model's controllable string objects, so a lookup only succeeds with a key equal
     * to one of them. Built once and read-only afterwards.
     */
    private final Map /* <StringModel, StringController> */ mStringControllerMap;
    private final ChordNotesStrategy mChordNotesStrategy;
    private final PatternPlayer mPatternPlayer;

    GuitarControllerImpl(Controllable.GuitarModel guitarModel,
                         NotesControllerImpl notesController,
                         ChordNotesStrategy chordNotesStrategy) {
        mGuitarModel = guitarModel;
        mNotesController = notesController;
        // The pattern player shares the notes controller, so its notes go through the same message
        // queue as string events.
        mPatternPlayer = new PatternPlayer(mNotesController,
                mGuitarModel.getAllowedMidiNotes());

        mChordNotesStrategy = chordNotesStrategy;
        // Registers this object as a listener on the fretboard model; close() removes it again.
        mGuitarModel.getFretboardViewModel().addPositionListener(this);

        final Map stringControllerMap = new HashMap();
        final List<Controllable.StringModel> stringModels
                = mGuitarModel.getControllableStringModels();
        for (Controllable.StringModel stringModel : stringModels) {
            stringControllerMap.put(stringModel,
                    new StringControllerImpl(stringModel, mNotesController));
        }
        mStringControllerMap = Collections.unmodifiableMap(stringControllerMap);
    }

    /**
     * Re-enables every string, drops any chord fret, then stores a null chord. The chord-specific
     * string state and the stored chord are reset in one locked block.
     */
    @Override
    public void clearChord() {
        synchronized (mGuitarModel) {
            final List<Controllable.StringModel> stringModels
                    = mGuitarModel.getControllableStringModels();
            for (final Controllable.StringModel stringModel : stringModels) {
                stringModel.clearChordFret();
                stringModel.setEnabled(true);
            }

            mGuitarModel.setChord(null);
        }
    }

    @Override
    public void close() {
        // The listener is removed before the note thread is shut down, so a late position change
        // does not touch a closed controller.
        mGuitarModel.getFretboardViewModel().removePositionListener(this);
        mPatternPlayer.stopIfRunning();
        mNotesController.close();
    }

    @Override
    public GuitarModel getGuitarModel() {
        return mGuitarModel;
    }

    @Override
    public PatternPlayer getPatternPlayer() {
        return mPatternPlayer;
    }

    /**
     * Returns null when the given string model is not a key of the map.
     */
    @Override
    public StringController getStringController(final StringModel stringModel) {
        return (StringController) mStringControllerMap.get(stringModel);
    }

    @Override
    public void loadSettings(Bundle bundle) {
        // A missing key yields the NotSet default, which maps to clearChord below.
        final String chordToken = bundle.getString(SETTINGS_CHORD, SETTINGS_CHORD_NOT_SET);
        final Chord chord = chordToken.equals(SETTINGS_CHORD_NOT_SET)
                ? null
                : Chord.getChordByToken(chordToken);

        // If the token lookup returns null, the guitar falls back to no chord rather than keeping
        // a stale one.
        if (chord != null) {
            setChord(chord);
        } else {
            clearChord();
        }

        final FretboardViewModel fretboardViewModel =
                mGuitarModel.getFretboardViewModel();
        // The chord is restored first, so that a position change which reaches onPositionChanged
        // sees the restored chord. A missing position defaults to the fretboard's minimum fret.
        fretboardViewModel.changePosition(
                bundle.getInt(SETTINGS_FRETBOARD_POSITION, fretboardViewModel.getMinimumFret())
        );

        // getString has no default here, so a missing tone key gives null to getByName. A tone
        // change is only requested when a Tone comes back.
        final Midi.Tone tone = Midi.Tone.getByName(bundle.getString(SETTINGS_TONE));
        if (tone != null) {
            // This tone change is queued with a 1500 ms delay instead of being sent at once.
            mNotesController.requestToneChange(tone, 1500);
        }

        // A missing autofocus key keeps the model's current setting.
        setAutofocusEnabled(bundle.getBoolean(SETTINGS_AUTOFOCUS, mGuitarModel.isAutoFocusEnabled()));
    }

    @Override
    public void onPositionChanged(FretboardViewModel.Position position) {
        synchronized (mGuitarModel) {
            // The stored chord is re-applied for the new position only when chords are enabled.
            // The model's chord itself is left unchanged.
            if (mGuitarModel.isChordsEnabled()) {
                Chord chord = getGuitarModel().getChord();
                if (chord != null) {
                    mChordNotesStrategy.setChord(mGuitarModel, chord);
                }
            }
        }
    }

    @Override
    public void requestAllNotesOff() {
        mNotesController.requestAllNotesOff();
    }

    @Override
    public void saveSettings(Bundle outState) {
        Chord chord = mGuitarModel.getChord();
        // Written in the same format that loadSettings reads back; NotSet marks "no chord".
        outState.putString(SETTINGS_CHORD, (chord != null) ? chord.token : SETTINGS_CHORD_NOT_SET);
        outState.putInt(SETTINGS_FRETBOARD_POSITION,
                mGuitarModel.getFretboardViewModel().getPosition().firstVisibleFret);
        outState.putString(SETTINGS_TONE, mGuitarModel.getTone().name());
        outState.putBoolean(SETTINGS_AUTOFOCUS, mGuitarModel.isAutoFocusEnabled());
    }

    @Override
    public void setAutofocusEnabled(boolean autofocusEnabled) {
        mGuitarModel.setAutoFocusEnabled(autofocusEnabled);
    }

    @Override
    public void setChord(Chord chord) {
        synchronized (mGuitarModel) {
            // Within the lock, the strategy lays out the chord on the strings before the model
            // records it as current.
            mChordNotesStrategy.setChord(mGuitarModel, chord);
            mGuitarModel.setChord(chord);
        }
    }

    @Override
    public void setChordsEnabled(boolean chordsEnabled) {
        synchronized (mGuitarModel) {
            mGuitarModel.setChordsEnabled(chordsEnabled);
            // Disabling clears the string chord frets like clearChord but keeps the stored chord,
            // so enabling again can re-apply it in the else branch.
            if (!chordsEnabled) {
                final List<Controllable.StringModel> stringModels
                        = mGuitarModel.getControllableStringModels();
                for (final Controllable.StringModel stringModel : stringModels) {
                    stringModel.clearChordFret();
                    stringModel.setEnabled(true);
                }
            } else {
                Chord chord = mGuitarModel.getChord();
                if (chord != null) {
                    mChordNotesStrategy.setChord(mGuitarModel, chord);
                    mGuitarModel.setChord(chord);
                }
            }
        }
    }

    @Override
    public void setTone(Midi.Tone tone) {
        mNotesController.requestToneChange(tone);
    }

}
