/*
 * Builds, once at class load, a fixed read-only table of chords by pairing every listed root with
 * every listed chord type. Callers look chords up by a numeric token, which each chord's
 * constructor derives from its root and intervals.
 */
package com.samsung.audiosuite.bassguitar.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class Chord {

	private static final List sChordList;

	static {
		final List<ChordType> chordTypesList = new LinkedList<ChordType>();

		// WARNING 1: Intervals are sorted. Keep this rule when adding new entries here!
		// WARNING 2: Remember that intervals are always counted beginning by root note (rootNote is 0), not by another interval!

		chordTypesList.add(new ChordType("", new int[]{ 4, 7 }));
		chordTypesList.add(new ChordType("m", new int[]{ 3, 7 }));
		chordTypesList.add(new ChordType("7", new int[]{ 4, 7, 10 }));
		chordTypesList.add(new ChordType("6", new int[]{ 4, 7, 9 }));
		chordTypesList.add(new ChordType("maj7", new int[]{ 4, 7, 11 }));
		chordTypesList.add(new ChordType("m7", new int[]{ 3, 7, 10 }));
		chordTypesList.add(new ChordType("m6", new int[]{ 3, 7, 9 }));

		final List<ChordRoot> chordRoots = new LinkedList<ChordRoot>();

		// root notes are given as pitch classes within an octave (C is 0)
		chordRoots.add(new ChordRoot("A", 9));
		chordRoots.add(new ChordRoot("Bb", 10));
		chordRoots.add(new ChordRoot("B", 11));
		chordRoots.add(new ChordRoot("C", 0));
		chordRoots.add(new ChordRoot("C#", "Db", 1));
		chordRoots.add(new ChordRoot("D", 2));
		chordRoots.add(new ChordRoot("D#", "Eb", 3));
		chordRoots.add(new ChordRoot("E", 4));
		chordRoots.add(new ChordRoot("F", 5));
		chordRoots.add(new ChordRoot("F#", "Gb", 6));
		chordRoots.add(new ChordRoot("G", 7));
		chordRoots.add(new ChordRoot("G#", "Ab", 8));

		// Sized for 12 roots times 7 types, giving 84 chords. Roots form the outer loop, so all
		// types of A come first, then all types of Bb, and so on.
		final List<Chord> list = new ArrayList<Chord>(chordRoots.size() * chordTypesList.size());

		StringBuilder sb;

		for (ChordRoot root : chordRoots) {

			for (ChordType type : chordTypesList) {
				sb = new StringBuilder();
				sb.append(root.mainName).append(type.chordSuffix);

				// Enharmonic roots get a combined name with the suffix repeated on both spellings;
				// for example C#/Db with type m gives "C#m/Dbm". The major type has an empty
				// suffix, so a plain root gives just "C".
				if (root.hasAlternateName()) {
					sb.append("/").append(root.alternateName).append(type.chordSuffix);
				}

				final String chordName = sb.toString();
				// Every chord of one type receives the same intervals array instance from its
				// ChordType, not a copy.
				final Chord chord = new Chord(chordName, root.midiNote, type.intervals);
				list.add(chord);
			}
		}

		// Wrapping makes the published list reject add, remove and set.
		sChordList = Collections.unmodifiableList(list);
	}

	@SuppressWarnings("unchecked")
	public static Chord getChordByToken(final String token) {
		for (Chord chord : (List<Chord>) getChordList()) {
			if (chord.token.equals(token)) {
				return chord;
			}
		}

		return null;
	}

	public static List getChordList() {
		return sChordList;
	}

	/**
	 * Concatenates the decimal digits of the root and each interval with no separator. For
	 * example, root 0 with intervals 4, 7 gives "047", and root 10 with 4, 7, 10 gives "104710".
	 */
	private static String createToken(final int root, final int[] intervals) {
		StringBuilder sb = new StringBuilder();
		sb.append(root);

		for (int interval : intervals) {
			sb.append(interval);
		}

		return sb.toString();
	}

	private static class ChordType {

		final String chordSuffix;

		final int[] intervals;

		ChordType(final String paramChordSuffix, final int[] paramIntervals) {
			chordSuffix = paramChordSuffix;
			intervals = paramIntervals;
		}
	}

	private static class ChordRoot {

		final String alternateName;

		final String mainName;

		/**
		 * Holds the pitch class from the table above, 0 to 11, not a full MIDI note number.
		 */
		final int midiNote;

		ChordRoot(final String paramName, final int paramNote) {
			mainName = paramName;
			alternateName = null;
			midiNote = paramNote;
		}

		ChordRoot(final String paramMainName, final String paramAlternateName, final int paramNote) {
			mainName = paramMainName;
			alternateName = paramAlternateName;
			midiNote = paramNote;
		}

		boolean hasAlternateName() {
			return alternateName != null;
		}
	}

	public final String name;

	public final String token;

	public final int[] intervals;

	public final int rootMidiNote;

	Chord(final String chordName, final int root, final int[] chordIntervals) {
		name = chordName;
		rootMidiNote = root;
		intervals = chordIntervals;
		token = createToken(root, chordIntervals);
	}

	@Override
	public String toString() {
		return name;
	}
}
