/*
 * Maps a chord onto the strings so that each string plays at most one chord note inside the
 * visible fret range. The root and the intervals become a list of pitch classes (0 to 11). A first
 * pass gives each string, in model order, the first still-unused pitch class it can reach,
 * removing it from a working copy. A second pass lets strings left with -1 take any reachable
 * chord note. Strings with a fret are enabled and given that chord fret; the others are disabled
 * and cleared.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import android.util.Log;

import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface ChordNotesStrategy {
    void setChord(Controllable.GuitarModel model, Chord chord);

    class Default implements ChordNotesStrategy {

        private static final String TAG = "bassguitar:j:" + ChordNotesStrategy.class.getSimpleName() + "." + Default.class.getSimpleName();

        private static final int NOTES_IN_OCTAVE = 12;

        //Find note within range defined by position. First visible fret is defined as lower mMidiNote.
        private int computeChordFret(FretboardViewModel.Position position, List pattern, Controllable.StringModel stringModel, boolean removeFoundNote) {
            int fretLowerMidiNote = stringModel.getMidiNoteForFret(position.firstVisibleFret);
            int fretHigherMidiNote = stringModel.getMidiNoteForFret(position.lastVisibleFret);
            int iOctaveLower = fretLowerMidiNote / NOTES_IN_OCTAVE;
            int iOctaveHigher = fretHigherMidiNote / NOTES_IN_OCTAVE;
            Iterator it = pattern.iterator();
            while (it.hasNext()) {
                int iNote = (int) it.next();
                // find lowest occurrence
                for (int iOctave = iOctaveLower; iOctave <= iOctaveHigher; ++iOctave) {
                    int iFretNote = iOctave * NOTES_IN_OCTAVE + iNote;
                    if (iFretNote >= fretLowerMidiNote && iFretNote <= fretHigherMidiNote) {
                        if (removeFoundNote) {
                            it.remove();
                        }
                        return stringModel.getFretForMidiNote(iFretNote);
                    }
                }
            }
            return -1;

        }

        @Override
        public void setChord(Controllable.GuitarModel model, Chord chord) {
            FretboardViewModel.Position position = model.getFretboardViewModel().getPosition();

            int rootNote = chord.rootMidiNote;
            int[] intervals = chord.intervals;
            List chordPattern = new ArrayList(1 + intervals.length);

            // add root
            chordPattern.add(rootNote % NOTES_IN_OCTAVE);
            //add the other notes
            for (int interval : intervals)
                chordPattern.add((interval + rootNote) % NOTES_IN_OCTAVE);


            // clone for creation of positions per string
            List partial = new ArrayList(chordPattern);

            Map<Controllable.StringModel, Integer> frets = new HashMap<>();

            List<Controllable.StringModel> stringModels = model.getControllableStringModels();
            //Find frets with notes for chords, one note per string
            for (Controllable.StringModel stringModel : stringModels) {
                //Find note starting from first note of chord
                int fret = computeChordFret(position, partial, stringModel, true/*remove found note form pattern*/);
                frets.put(stringModel, fret);
            }

            // Notes are left over when there are fewer strings than chord notes or when no string
            // reaches a note in this position.
            if (!partial.isEmpty()) {
                Log.d(TAG, String.format("Could not match %s notes for chord %s in current position!", partial.toString(), chord.name));
            }

            //Second attempt to find unmatched notes in frets
            for (Controllable.StringModel stringModel : stringModels) {
                if (frets.get(stringModel) == -1) {
                    //Find frets for notes that were not already matched
                    int fret = computeChordFret(position, chordPattern, stringModel, false);
                    frets.put(stringModel, fret);
                }
            }

            //Update string models
            for (Controllable.StringModel sm : stringModels) {
                // Unboxing cannot hit null here, because the first loop put an entry for every
                // string.
                int fret = frets.get(sm);
                if (fret != -1) {
                    sm.setEnabled(true);
                    sm.setChordFret(fret);
                } else {
                    sm.setEnabled(false);
                    sm.clearChordFret();
                }
            }
        }
    }
}
