/*
 * Immutable description of a playable pattern: a MIDI track with its resolution and title. It is
 * identified and ordered only by its id, and its root note is always 33.
 */
package com.samsung.audiosuite.bassguitar.model;

import com.leff.midi.MidiTrack;

public class PatternModel implements Comparable {

	private final MidiTrack mMidiTrack;

	private final int mResolution;

	private final long mId;

	private final int mRootNote = 33;

	private final String mTitle;

	public PatternModel(final long id, final String title, final int resolution, final MidiTrack track) {
		mTitle = title;
		mResolution = resolution;
		mId = id;
		mMidiTrack = track;
	}

	@Override
	public int compareTo(final Object another) {
		// Orders by id truncated to int; for example, ids 3 and 5 give -2, so 3 sorts first.
		return (int) mId - (int) ((PatternModel) another).mId;
	}

	@Override
	public boolean equals(final Object o) {
		boolean result = false;

		if (o != null) {
			if (o instanceof PatternModel) {
				PatternModel item = (PatternModel) o;
				// Equality uses only the id, matching hashCode. A null or non-pattern argument
				// yields false.
				result = mId == item.mId;
			}
			else {
				result = super.equals(o);
			}
		}

		return result;
	}

	public long getId() {
		return mId;
	}

	public MidiTrack getMidiTrack() {
		return mMidiTrack;
	}

	public int getResolution() {
		return mResolution;
	}

	public int getRootNote() {
		return mRootNote;
	}

	public String getTitle() {
		return mTitle;
	}

	@Override
	public int hashCode() {
		return (int) mId;
	}

	@Override
	public String toString() {
		return mTitle;
	}
}
