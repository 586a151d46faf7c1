/*
 * Turns presses, releases and strums on one string into Midi.Note requests sent to the shared
 * NotesController. Each action first checks that the string model is enabled and sends nothing
 * when it is not. The builder derives the note from the string model and fret; a
 * Midi.BadNoteException is logged and that action is dropped, so callers get no error.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import android.util.Log;

import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.model.StringModel;

/**
 * Implements all of the methods of StringController and therefore is the functional realization of
 * controlling this guitar library.
 *
 */
class StringControllerImpl implements StringController {

    private static final String TAG = "bassguitar:j:" + StringControllerImpl.class.getSimpleName();
    /**
     * Held as Controllable.StringModel but returned to clients as the plain StringModel type by
     * getStringModel.
     */
    private final Controllable.StringModel mStringModel;
    private final NotesController mNotesController;

    public StringControllerImpl(Controllable.StringModel stringModel, NotesController notesController) {
        mStringModel = stringModel;
        mNotesController = notesController;
    }

    @Override
    public StringModel getStringModel() {
        return mStringModel;
    }

    @Override
    public void press(int fret) {
        if (mStringModel.isEnabled()) {
            // The enabled check is repeated inside the two-argument press, so a string disabled
            // between the calls still sends nothing.
            press(fret, Midi.DEFAULT_VELOCITY);
        }
    }

    @Override
    public void press(int fret, int velocity) {
        if (mStringModel.isEnabled()) {
            Midi.Note.Builder builder = new Midi.Note.Builder();
            Midi.Note note;
            builder.setType(Midi.Type.NOTE_ON).setNote(mStringModel, fret).setVelocity(velocity);

            try {
                note = builder.create();
                mNotesController.requestNote(note);
            } catch (Midi.BadNoteException e) {
                Log.e(TAG, "Unable to create midi note!", e);
            }
        }
    }

    @Override
    public void release(int fret) {
        if (mStringModel.isEnabled()) {
            Midi.Note.Builder builder = new Midi.Note.Builder();
            Midi.Note note;
            // No velocity is set for a note-off; only the type and the note derived from the
            // string and fret are given.
            builder.setType(Midi.Type.NOTE_OFF).setNote(mStringModel, fret);

            try {
                note = builder.create();
                mNotesController.requestNote(note);
            } catch (Midi.BadNoteException e) {
                Log.e(TAG, "Unable to create midi note!", e);
            }
        }
    }

    @Override
    public void strum(int fretNum) {
        if (mStringModel.isEnabled()) {
            Midi.Note.Builder builder = new Midi.Note.Builder();
            Midi.Note note;

            // Sent as a single STRUM-typed note; what it sounds like is left to the note's
            // consumer.
            builder.setType(Midi.Type.STRUM).setNote(mStringModel, fretNum);
            try {
                note = builder.create();
                mNotesController.requestNote(note);
            } catch (Midi.BadNoteException e) {
                Log.e(TAG, "Unable to create midi note!", e);
            }
        }
    }
}
