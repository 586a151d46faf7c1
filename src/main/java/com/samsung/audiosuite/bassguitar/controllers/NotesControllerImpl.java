/*
 * Turns note and tone requests into three-byte MIDI messages given as hex text to a MidiHandler,
 * and tracks per-string pressed and played frets in the guitar model. Each public request method
 * only posts a Message to a Handler on a dedicated HandlerThread. All MIDI output and model
 * updates of played and pressed frets therefore run one after another on that thread. Note events
 * naming a string are handled as touch presses, releases and strums. Events without a string are
 * mapped to a string by the selection strategy and turned on or off directly. close() drops
 * pending messages and ends the thread.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;
import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.model.StringModel;

import java.util.BitSet;
import java.util.List;

/**
 * Controller for specifically notes messages.
 */
class NotesControllerImpl implements NotesController {

    /**
     * Runs on the HandlerThread's looper and uses the outer instance's model, MIDI handler and
     * strategy.
     */
    private class NotesHandler extends Handler {

        /**
         * Message what codes; MIDI_DATA is the Bundle key holding the serialized Note or Tone.
         */
        static final int
                ALL_NOTES_OFF = 100,
                TONE_CONTROLL = 101,
                NOTE = 102;

        static final String
                MIDI_DATA = "midi_data";

        NotesHandler(Looper looper) {
            super(looper);
        }

        /**
         * Resets the MIDI device and then marks no fret as played on any string. Pressed frets are
         * left as they are.
         */
        private void allNotesOff() {
            mMidiHandler.sendMidi(getAllNotesOffMsg());
            mMidiHandler.sendMidi(getResetAllCCMsg());

            final List<Controllable.StringModel> stringModels
                    = mGuitarModel.getControllableStringModels();
            for (final Controllable.StringModel stringModel : stringModels) {
                stringModel.clearPlayedFrets();
            }
        }

        /**
         * Several strings can play the same MIDI note. The note-off is withheld while any other
         * string still plays it, since the note-off message does not say which string it is for.
         */
        private boolean canSendNoteOff(final int midiNote,
                                       final Controllable.StringModel stringModel) {
            boolean canSend = true;
            for (final StringModel other : mGuitarModel.getStringModels()) {
                if (!other.equals(stringModel)) {
                    if (other.isMidiNotePlayed(midiNote)) {
                        canSend = false;
                        break;
                    }
                }
            }

            return canSend;
        }

        private void changeTone(Midi.Tone tone) {
            Log.d(TAG, "Changing tone to: " + tone.getProgram());
            mMidiHandler.sendMidi(getProgramChangeMsg(tone));
            mGuitarModel.setTone(tone);
        }

        // Control change 0xB0, controller 120 (all notes off)
        private String getAllNotesOffMsg() {
            // For example, this gives "b0 78 00": each value is written as two lowercase hex
            // digits.
            return String.format("%02x %02x %02x",
                    176, 120, 0);
        }

        private String getMidiCCMsg(final Midi.CC cc, int data) {
            return String.format("%02x %02x %02x",
                    176, cc.getMidiType(), data);
        }

        /**
         * The velocity argument is not used in the message; 0 is always sent.
         */
        private String getNoteOffMsg(final int midiNote, final int velocity) {
            return String.format("%02x %02x %02x",
                    128, midiNote, velocity);
        }

        /**
         * For example, MIDI note 40 at velocity 100 gives "90 28 64" (note-on status 144).
         */
        private String getNoteOnMsg(final int midiNote, final int velocity) {
            return String.format("%02x %02x %02x",
                144, midiNote, velocity);
        }

        private String getProgramChangeMsg(Midi.Tone tone) {
            return String.format("%02x %02x %02x",
                    192, tone.getProgram(), 0);
        }

        // Control change 0xB0, controller 121 (reset all controllers)
        private String getResetAllCCMsg() {
            return String.format("%02x %02x %02x",
                    176, 121, 0);
        }

        /**
         * Scrolls the fretboard so that a played fret is in view. A fret equal to firstVisibleFret
         * counts as outside the view, so the view is set again to start there.
         */
        private void handleFretboardPositionChange(int fret) {
            FretboardViewModel model = mGuitarModel.getFretboardViewModel();
            FretboardViewModel.Position position = model.getPosition();
            if ((fret > position.firstVisibleFret) && (fret <= position.lastVisibleFret)) {
                return;
            }
            // The first visible fret is clamped to the range from min to max minus (visible minus
            // 1). For example, with min 0, max 24 and 5 visible frets, fret 22 gives 20 and fret 3
            // gives 3.
            final int newFirstVisibleFret = Math.max(
                    model.getMinimumFret(),
                    Math.min(model.getMaximumFret() - (model.getNumberOfVisibleFrets() - 1), fret));
            model.changePosition(newFirstVisibleFret);
        }

        /**
         * Does nothing if the fret's MIDI note is not marked as played on this string. The fret is
         * cleared from played even when the MIDI note-off is withheld.
         */
        private void handleNoteOff(final Controllable.StringModel stringModel,
                                   final int fret, final int velocity) {
            final int midiNote = stringModel.getMidiNoteForFret(fret);
            if (stringModel.isMidiNotePlayed(midiNote)) {
                if (canSendNoteOff(midiNote, stringModel)) {
                    mMidiHandler.sendMidi(getNoteOffMsg(midiNote, 0));
                }
                final BitSet playedFrets = stringModel.getPlayedFrets();
                playedFrets.clear(fret);
                stringModel.setPlayedFrets(playedFrets);
            }
        }

        /**
         * Skips the note-on when this string already plays that MIDI note, so a repeat does not
         * sound twice.
         */
        private void handleNoteOn(final Controllable.StringModel stringModel,
                                  final int fret, final int velocity) {
            final int midiNote = stringModel.getMidiNoteForFret(fret);
            if (!stringModel.isMidiNotePlayed(midiNote)) {
                mMidiHandler.sendMidi(getNoteOnMsg(midiNote, velocity));
                final BitSet playedFrets = stringModel.getPlayedFrets();
                playedFrets.set(fret);
                stringModel.setPlayedFrets(playedFrets);
            }
        }

        /**
         * Any pending delayed release of this fret is cancelled first, so an earlier strum's
         * scheduled note-off cannot cut off this new press.
         */
        private void handlePress(final Controllable.StringModel stringModel,
                                 final int fret, final int velocity) {
            removeDelayedRelease(stringModel, fret);

            final BitSet pressedFrets = stringModel.getPressedFrets();
            final BitSet playedFrets = stringModel.getPlayedFrets();
            // Keeps only the frets that are both played and pressed. Those get a note-off before
            // the new note-on, so touched notes on one string do not overlap. Notes played without
            // a press stay on.
            playedFrets.and(pressedFrets);
            for (int nextFret = playedFrets.nextSetBit(0); nextFret >= 0;
                 nextFret = playedFrets.nextSetBit(nextFret + 1)) {
                handleNoteOff(stringModel, nextFret, Midi.DEFAULT_VELOCITY);
            }

            handleNoteOn(stringModel, fret, velocity);

            pressedFrets.set(fret);
            stringModel.setPressedFrets(pressedFrets);
        }

        private void handleRelease(final Controllable.StringModel stringModel,
                                   final int fret, final int velocity) {
            removeDelayedRelease(stringModel, fret);

            final BitSet pressedFrets = stringModel.getPressedFrets();
            if (pressedFrets.get(fret)) {
                handleNoteOff(stringModel, fret, velocity);

                pressedFrets.clear(fret);
                stringModel.setPressedFrets(pressedFrets);
            }
        }

        /**
         * A strum is a press followed by a NOTE_OFF for the same string and fret after
         * STRUM_DURATION. requestNote tags that message with the MIDI note so a later press or
         * release of the fret removes it.
         */
        private void handleStrum(final Controllable.StringModel stringModel,
                                 final int fret, final int velocity) {
            handlePress(stringModel, fret, velocity);

            final Midi.Note.Builder builder = new Midi.Note.Builder();
                builder.setType(Midi.Type.NOTE_OFF)
                        .setNote(stringModel, fret)
                        .setDelay(StringController.STRUM_DURATION);
            try {
                final Midi.Note note = builder.create();
                requestNote(note);
            } catch (Midi.BadNoteException e) {
                Log.e(TAG, "Unable to create midi note!", e);
            }
        }

        private void noteEvent(final Midi.Note noteData) {
            if (noteData.hasSpecifiedString()) {
                stringNoteEvent(noteData);
            } else {
                playerNoteEvent(noteData);
            }
        }

        /**
         * The strategy picks a string for a note that has none. Note-on and note-off use separate
         * matching calls because the string chosen for a note-off has to be one that plays the
         * note.
         */
        private void playerNoteEvent(final Midi.Note notesData) {
            StringModel stringModel;
            switch (notesData.type) {
                case NOTE_ON:
                    stringModel = mStringSelectionStrategy
                            .matchNoteOnToString(notesData.midiNote, mGuitarModel);
                    break;
                case NOTE_OFF:
                    stringModel = mStringSelectionStrategy
                            .matchNoteOffToString(notesData.midiNote, mGuitarModel);
                    break;
                default:
                    Log.e(TAG,
                            String.format("Unsupported note event: %s", notesData.type));
                    return;
            }

            if (stringModel == null) {
                Log.e(TAG, String.format(
                        "Could not find string for note %s", notesData));
                return;
            }

            if (!stringModel.supportsMidiNote(notesData.midiNote)) {
                Log.e(TAG, String.format(
                        "String %s does not support note %s",
                        stringModel,
                        notesData));
                return;
            }

            // The selected string is read-only, so its controllable form is looked up by id before
            // played frets can be updated.
            final Controllable.StringModel controllableStringModel =
                    mGuitarModel.getControllableStringModel(stringModel.getId());

            final int fret = stringModel.getFretForMidiNote(notesData.midiNote);
            final int velocity = notesData.velocity;

            // Notes without a string go to handleNoteOn and handleNoteOff directly, not press or
            // release, so pressed frets are not changed by them.
            switch (notesData.type) {
                case NOTE_ON:
                    handleNoteOn(controllableStringModel, fret, velocity);
                    break;
                case NOTE_OFF:
                    handleNoteOff(controllableStringModel, fret, velocity);
                    break;
                default:
                    Log.e(TAG, String.format("Unsupported note event: %s", notesData.type));
                    return;
            }

            // Autofocus follows only these notes; touch events on a string never scroll the
            // fretboard.
            if (mGuitarModel.isAutoFocusEnabled()) {
                handleFretboardPositionChange(fret);
            }
        }

        /**
         * Removes queued NOTE messages whose obj is this fret's MIDI note; only delayed string
         * NOTE_OFF messages get an obj, in addDelayedMessageData.
         */
        private void removeDelayedRelease(final Controllable.StringModel stringModel, final int fret) {
            removeMessages(NotesHandler.NOTE, stringModel.getMidiNoteForFret(fret));
        }

        private void stringNoteEvent(final Midi.Note notesData) {
            // noteEvent already sends only notes with a string here, so this check fails only if
            // the method is reached some other way.
            if (!notesData.hasSpecifiedString()) {
                throw new IllegalStateException(String.format(
                        "Cannot handle %s not related to particular %s",
                        Midi.Note.class.getSimpleName(),
                        StringModel.class.getSimpleName()));
            }

            final Controllable.StringModel stringModel =
                    mGuitarModel.getControllableStringModel(notesData.stringId);

            final int fret = notesData.fret;
            final int velocity = notesData.velocity;

            switch (notesData.type) {
                case NOTE_ON:
                    handlePress(stringModel, fret, velocity);
                    break;
                case NOTE_OFF:
                    handleRelease(stringModel, fret, velocity);
                    break;
                case STRUM:
                    handleStrum(stringModel, fret, velocity);
                    break;
                default:
                    Log.e(TAG, String.format("Unsupported note event: %s", notesData.type));
            }
        }

        /**
         * Tone and note messages carry their payload as a Serializable in the message Bundle under
         * MIDI_DATA.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALL_NOTES_OFF:
                    allNotesOff();
                    break;
                case NOTE:
                    noteEvent((Midi.Note) msg.getData().getSerializable(MIDI_DATA));
                    break;
                case TONE_CONTROLL:
                    changeTone((Midi.Tone) msg.getData().getSerializable(MIDI_DATA));
                    break;
                default:
                    Log.e(TAG, String.format("Unsupported message: %d", msg.what));
            }
        }

    }

    private static final String TAG = "bassguitar:j:" + NotesControllerImpl.class.getSimpleName();

    private final Controllable.GuitarModel mGuitarModel;
    private final MidiHandler mMidiHandler;
    private final HandlerThread mHandlerThread;
    private final NotesHandler mNotesHandler;
    private final StringSelectionStrategy mStringSelectionStrategy;

    NotesControllerImpl(Controllable.GuitarModel guitarModel,
                        StringSelectionStrategy stringSelectionStrategy,
                        MidiHandler midiHandler) {
        mGuitarModel = guitarModel;
        mStringSelectionStrategy = stringSelectionStrategy;
        mMidiHandler = midiHandler;
        // The thread is started before getLooper is called, since that call waits for a running
        // thread's looper.
        mHandlerThread = new HandlerThread(NotesHandler.class.getSimpleName());
        mHandlerThread.start();
        mNotesHandler = new NotesHandler(mHandlerThread.getLooper());
    }

    /**
     * Only delayed NOTE_OFF notes that name a string are tagged. Their MIDI note in msg.obj lets
     * removeDelayedRelease find them.
     */
    private void addDelayedMessageData(Midi.Note noteData, Message msg) {
        if (noteData.hasSpecifiedString() && (noteData.type == Midi.Type.NOTE_OFF)) {
            StringModel stringModel = mGuitarModel.getStringModel(noteData.stringId);
            msg.obj = stringModel.getMidiNoteForFret(noteData.fret);
        }
    }
    /**
     * Pending and delayed messages are removed before the thread is asked to quit, so no scheduled
     * note or tone change is sent afterwards.
     */
    void close() {
        mNotesHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quitSafely();
    }

    /**
     * Queued note messages, delayed strum releases among them, are dropped first, so none of them
     * sounds after the reset.
     */
    public void requestAllNotesOff() {
        mNotesHandler.removeMessages(NotesHandler.NOTE);
        mNotesHandler.sendEmptyMessage(NotesHandler.ALL_NOTES_OFF);
    }

    public void requestNote(Midi.Note note) {
        Message msg = new Message();
        msg.what = NotesHandler.NOTE;
        msg.getData().putSerializable(NotesHandler.MIDI_DATA, note);

        // A delayed note waits note.delay milliseconds in the handler queue; other notes are
        // queued at once in request order.
        if (note.isDelayed()) {
            addDelayedMessageData(note, msg);
            mNotesHandler.sendMessageDelayed(msg, note.delay);
        } else {
            mNotesHandler.sendMessage(msg);
        }
    }

    public void requestToneChange(Midi.Tone tone) {
        requestToneChange(tone, 0);
    }

    @Override
    public void requestToneChange(Midi.Tone tone, long delay) {
        // Only the newest tone request is kept; a pending, possibly delayed, tone change is
        // replaced.
        mNotesHandler.removeMessages(NotesHandler.TONE_CONTROLL);

        Message msg = new Message();
        msg.what = NotesHandler.TONE_CONTROLL;
        msg.getData().putSerializable(NotesHandler.MIDI_DATA, tone);

        // A delay of 0 queues the change at once; any other value is passed to sendMessageDelayed
        // as milliseconds.
        if (delay == 0) {
            mNotesHandler.sendMessage(msg);
        } else {
            mNotesHandler.sendMessageDelayed(msg, delay);
        }
    }

}
