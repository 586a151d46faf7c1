package com.samsung.audiosuite.bassguitar.model;

import java.util.BitSet;

/**
 * Represents state of single string with its frets.
 * <p/>
 * Offers methods for converting between frets and MIDI notes in both directions:
 * {@link StringModel #getMidiNoteForFret(int)} and
 * {@link StringModel #getFretForMidiNote(int)}.
 */
public interface StringModel {
    /**
     * Converts fret to MIDI note value.
     *
     * @param fret Fret number to be converted to MIDI note value.
     * @return MIDI note value
     */
    int getMidiNoteForFret(int fret);

    /**
     * Converts MIDI note value to fret number.
     *
     * @param midiNote MIDI note value to be converted to fret number
     * @return Fret number
     */
    int getFretForMidiNote(int midiNote);

    /**
     * Specifies current string's name which can be displayed in UI.
     */
    String getName();

    /**
     * Returns unique string ID
     *
     * @return String ID's
     */
    int getId();

    /**
     * Allows to register {@link FretsListener} to listen changes of played
     * frets of this string.
     *
     * @param listener {@link FretsListener} or subclass's implementation for processing callbacks.
     * @return true if listener was added or false if {@link FretsListener}
     * is already addded.
     */
    boolean addFretsListener(FretsListener listener);

    /**
     * Removes {@link FretsListener} from receiving callbacks from events
     * that takes place on this {@link StringModel} object.
     *
     * @param listener {@link FretsListener} or subclass's implementation
     * for processing callbacks that was added before
     * @return true if listener was removed or false if {@link FretsListener}
     * was never added or was removed before.
     */
    boolean removeFretsListener(FretsListener listener);

    /**
     * Returns string root note which is lowest note available on this string.
     *
     * @return MIDI note value.
     */
    int getRootMidiNote();

    /**
     * Get list of frets on this string which corresponds to requested note in octave range
     * between 0 and 11.
     *
     * @param note Note value between 0 and 11.
     * @return Set of frets in string.
     * @throws IllegalArgumentException If note exceeded allowed range.
     */
    BitSet getFretsForNote(int note);

    /**
     * Returns current fret which should be played in a chord when triggering specific note.
     *
     * @return Fret which should be used when triggering notes in a chord, or {@link #CHORD_NOT_SET}.
     */
    int getChordFret();

    /**
     * Checks whether specified MIDI note can be played on this string.
     * <p/>
     * Note will return true if given note is between root MIDI note and
     * computed total number of frets for given string with respect to base
     * MIDI note.
     *
     * @param midiNote MIDI note number to be validated.
     * @return true when note falls into correct note range otherwise false.
     */
    boolean supportsMidiNote(int midiNote);

    /**
     * Retrieves minimum allowed fret number on this string.
     */
    int getMinimumFret();

    /**
     * Retrieves maximum allowed fret number on this string.
     */
    int getMaximumFret();

    /**
     * Retrieves total number of frets on this string.
     *
     * @return Total number of frets on this string.
     */
    int getNumberOfFrets();

    /**
     * Returns minimum MIDI note handled by this string.
     */
    int getMinimumMidiNote();

    /**
     * Returns maximum MIDI note handled by this string.
     */
    int getMaximumMidiNote();

    /**
     * Retrieves frets which were pressed but not played. Frets are encoded in set of bits ordered by
     * fret number.
     *
     * @return Set of bits encoding pressed frets on this string. Returned references are never
     * <code>null</code>.
     */
    BitSet getPressedFrets();

    /**
     * Retrieves frets which were played. Frets are encoded in set of bits ordered by fret number.
     *
     * @return Set of bits encoding played frets on this string. Returned references are never <code>
     * null</code>.
     */
    BitSet getPlayedFrets();

    /**
     * Registers StringStateListener which observes state changes of current StringModel object. This method is
     * thread-safe.
     *
     * @param listener Listener to be notified on state change.
     * @return true if listener was registered, otherwise false.
     */
    boolean addStateListener(StateListener listener);

    /**
     * Unregisters StringStateListener from this StringModel object. This method is thread-safe.
     *
     * @param listener Listener to be removed.
     * @return true if listener was unregistered, otherwise false.
     */
    boolean removeStateListener(StateListener listener);

    /**
     * Determines if current string is enabled for music playing or not.
     *
     * @return true if string is enabled otherwise false.
     */
    boolean isEnabled();

    /**
     * Checks whether requested fret is in note playing state.
     *
     * @param fret Fret number to check
     * @return true if string with given fret number is being played.
     */
    boolean isFretPlayed(int fret);

    /**
     * Checks whether requested MIDI note is in playing state.
     *
     * @param midiNote MIDI note to check.
     * @return true when MidiNote is in a playing state. Otherwise false.
     */
    boolean isMidiNotePlayed(int midiNote);

    /**
     * Checks whether requested fret is in pressed state but not playing.
     *
     * @param fret Fret number to check.
     * @return true if string with given fret number is in pressed state otherwise false.
     */
    boolean isFretPressed(int fret);

    /**
     * Retrieves current string's state.
     *
     * @return String's state
     */
    State getStringState();

    /**
     * There is currently no special chord fret.
     */
    public static final int CHORD_NOT_SET = -1;

    /**
     * Callback definition for observers who watches played frets on this string.
     */
    public interface FretsListener {
        /**
         * Callback invoked when played frets has changed.
         *
         * @param stringModel         Notifies {@link StringModel } object which threw an event with
         *                            played frets change.
         * @param changedPlayedFrets  BitSet of only frets that has changed. Can be used to reduce redundant
         *                            processing of frets which didn't change.
         * @param currentPlayedFrets  New state of played frets on this string after change. Can be used to
         *                            immediate update UI state.
         */
        void onPlayedFretsChanged(StringModel stringModel, BitSet changedPlayedFrets,
                                  BitSet currentPlayedFrets);

        /**
         * Callback invoked when pressed frets has changed.
         *
         * @param stringModel         Notifies {@link StringModel } object which threw an event with
         *                            pressed frets change.
         * @param changedPressedFrets BitSet of only frets that has changed. Can be used to reduce redundant
         *                            processing of frets which didn't change.
         * @param currentPressedFrets New state of pressed frets on this string after change. Can be used to
         *                            immediate update UI state.
         */
        void onPressedFretsChanged(StringModel stringModel,
                                   BitSet changedPressedFrets, BitSet currentPressedFrets);

        /**
         * Callback invoked when chord's fret is changed.
         * <p/>
         * Chord's fret can be changed from one to another or can be removed. In both cases oldFret and
         * newFret arguments can be compared in following way:
         * <p/>
         * Chord's fret will be replaced:
         * <b>oldFret != newFret<b/> and newFret is not {@link #CHORD_NOT_SET}
         * <p/>
         * Chord's fret will be removed:
         * <b>oldFret != newFret<b/> and newFret is {@link #CHORD_NOT_SET}
         *
         * @param stringModel String on which event was thrown.
         * @param oldFret     Previous chord's fret.
         * @param newFret     New chord's fret.
         */
        void onChordFretChanged(StringModel stringModel, int oldFret, int newFret);
    }

    /**
     * Simple class which can be used to implement certain {@link FretsListener} methods.
     */
    public static class SimpleFretsListener implements FretsListener {
        /**
         * No-op so that subclasses override only the callbacks they need. Each implementation here
         * ignores its arguments, so unwanted events are simply dropped.
         */
        @Override
        public void onPlayedFretsChanged(StringModel stringModel, BitSet changedPlayedFrets,
                                         BitSet currentPlayedFrets) {
            // do nothing
        }

        /**
         * No-op. The BitSets passed in are not read, so calling this is free whatever it receives.
         */
        @Override
        public void onPressedFretsChanged(StringModel stringModel, BitSet changedPressedFrets,
                                          BitSet currentPressedFrets) {
            // do nothing
        }

        /**
         * No-op. Called for both replacing and removing the chord fret, with newFret set to
         * CHORD_NOT_SET (-1) on removal.
         */
        @Override
        public void onChordFretChanged(StringModel stringModel, int oldFret, int newFret) {
            // do nothing
        }
    }

    /**
     * String states.
     */
    enum State {
        /**
         * String is enabled. This state is used when string has no particular state assigned (no fret is
         * played nor pressed).
         */
        ENABLED,
        /**
         * String is disabled for playing. This state is active when the string was disabled and there
         * is no fret currently played nor pressed.
         */
        DISABLED,
        /**
         * String is in active state. This state is active when string has frets played or pressed.
         */
        ACTIVE
    }

    /**
     * Represents string state listener.
     */
    interface StateListener {
        /**
         * Callback for receiving state change events from string.
         *
         * @param stringModel Reference to string model sending event.
         * @param stringState {@link State} state of string when an event was thrown.
         */
        void onStringStateChanged(StringModel stringModel, State stringState);
    }
}
