package com.samsung.audiosuite.bassguitar.controllers;

import android.util.Log;

import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.StringModel;

public interface StringSelectionStrategy {
    /**
     * @return the string that currently plays the given MIDI note, or null if there is none
     */
    StringModel matchNoteOffToString(int midiNote, GuitarModel guitar);

    /**
     * Finds a suitable string which matches the note being played.
     *
     * @return a string model with specified parameters or null if no appropriate string could be
     *         found
     */
    StringModel matchNoteOnToString(int midiNote, GuitarModel guitar);

    class Default implements StringSelectionStrategy {
        private static final String TAG = "bassguitar:j:" + StringSelectionStrategy.class.getSimpleName()
                + "." + Default.class.getSimpleName();

        /**
         * Returns the first string, in getStringModels order, that reports the note as played.
         * Returns null when none does.
         */
        public StringModel matchNoteOffToString(int midiNote, GuitarModel guitar) {
            for (StringModel string : guitar.getStringModels()) {
                if (string.isMidiNotePlayed(midiNote)) {
                    return string;
                }
            }
            return null;
        }

        /**
         * Three passes. First, a free string whose fret lies inside the visible window, bounds
         * inclusive. Then the free string whose fret is closest to that window. Finally, any
         * string supporting the note, even one already playing it. Returns null when no string
         * supports it.
         */
        public StringModel matchNoteOnToString(int midiNote, GuitarModel guitar) {
            final FretboardViewModel.Position currentPosition = guitar.getFretboardViewModel().getPosition();
            final int lastVisibleFret = currentPosition.lastVisibleFret;
            final int firstVisibleFret = currentPosition.firstVisibleFret;

            for (StringModel stringModel : guitar.getStringModels()) {
                if (!stringModel.supportsMidiNote(midiNote)) continue;

                if (!stringModel.isMidiNotePlayed(midiNote)) {
                    final int fret = stringModel.getFretForMidiNote(midiNote);
                    if (fret >= firstVisibleFret && fret <= lastVisibleFret) {
                        return stringModel;
                    }
                }
            }

            // Maybe the note can be played once frets are shifted?
            StringModel nearestString = null;
            int minDistance = Integer.MAX_VALUE;
            int distance;
            for (StringModel currentString : guitar.getStringModels()) {
                if (!currentString.supportsMidiNote(midiNote)) continue;

                if (currentString.isMidiNotePlayed(midiNote)) continue;

                int fretNum = currentString.getFretForMidiNote(midiNote);

                if (fretNum < firstVisibleFret) {
                    distance = firstVisibleFret - fretNum;
                } else if (fretNum > lastVisibleFret) {
                    distance = fretNum - lastVisibleFret;
                } else {
                    // Frets inside the window on free strings were already returned by the first
                    // pass.
                    Log.e(TAG, "Logic failure. Algorithm should never reach this case");
                    continue;
                }

                // Strictly less, so on a tie the earlier string wins. Example: with frets 3..7
                // visible, fret 1 (distance 2) beats fret 10 (distance 3).
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestString = currentString;
                }

            }

            if (nearestString == null) {
                // Either the note is matched to the string already being played, or note cannot be
                // matched properly

                // Choose any string that supports the note:
                for (StringModel string : guitar.getStringModels()) {
                    if (string.supportsMidiNote(midiNote)) {
                        return string;
                    }

                }
            }
            return nearestString;
        }
    }

}
