package com.samsung.audiosuite.bassguitar.controllers;

import com.samsung.audiosuite.bassguitar.model.StringModel;

/**
 * The controllable interface exposed to clients of this library. Calling these methods will play music dependent on the current state of the library and the state of
 * the guitar in use.
 *
 */
public interface StringController {
    /** Duration of a strum in milliseconds */
    long STRUM_DURATION = 5000;

    /**
     * Returns the keeper of this string's state
     */
    StringModel getStringModel();

    /**
     * Plays the note for the given fret with a default strike velocity.
     *
     * @param fret
     */
    void press(int fret);

    /**
     * Plays the note for the given fret with the given velocity
     *
     * @param fret
     * @param velocity Larger value implies a louder note
     */
    void press(int fret, int velocity);

    /**
     * Stops playing the note for the given fret. This stops the note that was previously struck
     * for this string.
     *
     * @param fret
     */
    void release(int fret);

    /**
     * Strums this string when the given fret is pressed and the string is enabled.
     *
     * @param fretNum The number of the fret to fret before strumming for the string
     */
    void strum(int fretNum);
}
