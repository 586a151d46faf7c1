/*
 * Creates the fretboard view model from integer resources and assembles guitar models from string
 * models. The default guitar gets four strings whose lowest notes are MIDI 28, 33, 38 and 43, each
 * spanning every fret of the fretboard. createGuitar orders the strings by lowest note before
 * handing them to the model implementation. createString rejects strings whose fret range would
 * leave the MIDI note range.
 */
package com.samsung.audiosuite.bassguitar.model;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.controllers.Controllable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class Factory {

	private static final int MIN_FRETS = 1;

	public static FretboardViewModel createDefaultFretboardView(final Context context) {
		final Resources res = context.getResources();
		final int allFrets = res.getInteger(R.integer.fret_count);
		final int visibleFrets = res.getInteger(R.integer.visible_frets_count);

		return new FretboardViewModel(allFrets, visibleFrets);
	}

	public static GuitarModel createDefaultGuitar(final FretboardViewModel fretboard) {
		int frets = fretboard.getNumberOfAllFrets();
		final List<StringModel> strings = new LinkedList<StringModel>();

		// Ids 0 to 3 follow the strings from lowest to highest.
		strings.add(createString(28, "E1", frets, 0));
		strings.add(createString(33, "A1", frets, 1));
		strings.add(createString(38, "D2", frets, 2));
		strings.add(createString(43, "G2", frets, 3));

		return createGuitar(strings, fretboard);
	}

	public static GuitarModel createGuitar(final List<StringModel> strings, final FretboardViewModel fretboard) {
		// do a copy;
		List<Controllable.StringModel> controllableStrings = new ArrayList<Controllable.StringModel>();

		for (StringModel stringModel : strings) {
			// Each element must also be a Controllable.StringModel; otherwise the cast throws
			// ClassCastException.
			controllableStrings.add((Controllable.StringModel) stringModel);
		}

		//sort from lowest to highest sound
		Collections.sort(controllableStrings, new Comparator<Controllable.StringModel>() {
			@Override
			public int compare(final Controllable.StringModel lhs, final Controllable.StringModel rhs) {
				// Compares explicitly rather than by subtraction. The sort is stable, so strings
				// with equal root notes keep their input order.
				return lhs.getRootMidiNote() > rhs.getRootMidiNote() ? 1 : lhs.getRootMidiNote() < rhs.getRootMidiNote() ? -1 : 0;
			}
		});

		return new GuitarModelImpl(controllableStrings, fretboard);
	}

	public static StringModel createString(final int rootMidiNote, final String name, final int frets, final int id) {

		if (frets < MIN_FRETS) {
			throw new IllegalArgumentException(String.format("Unable to create %s with less frets than %d!",
					StringModel.class.getSimpleName(), MIN_FRETS));
		}

		// The open string counts as the first fret, so the highest reachable note is root plus
		// frets minus one; for example, root 28 with 24 frets reaches 51.
		final int highest = rootMidiNote + frets - 1;
		if (rootMidiNote < Midi.MIN_NOTE || highest > Midi.MAX_NOTE) {
			throw new IllegalArgumentException(
					String.format("Unable to create %s because specified root note (%d) and number of frets (%d) would not be sufficient for midi notes range (%d, %d)",
							StringModel.class.getSimpleName(), rootMidiNote, frets, Midi.MIN_NOTE, Midi.MAX_NOTE));
		}

		return new StringModelImpl(rootMidiNote, name, frets, id);
	}
}
