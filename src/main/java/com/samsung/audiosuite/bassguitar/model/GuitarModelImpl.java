/*
 * Holds the state of one guitar: its strings, the MIDI notes they can reach, the fretboard view,
 * the selected chord, the tone, auto focus and the chord switch. Strings are fixed at
 * construction, while chord, tone and both flags change through setters. Only the chord and
 * chord-switch setters notify the chord listeners, synchronously on the calling thread and only
 * when the value changes.
 */
package com.samsung.audiosuite.bassguitar.model;

import com.samsung.audiosuite.bassguitar.controllers.Controllable;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("unchecked")
class GuitarModelImpl implements GuitarModel, Controllable.GuitarModel {

	private static final Midi.Tone DEFAULT_TONE = Midi.Tone.Tone1;

	private final List<StringModel> mStringModels;

	private final List<Controllable.StringModel> mControllableStringModels;

	private final BitSet mAllowedMidiNotes;

	private final FretboardViewModel mFretboardViewModel;

	private final AtomicReference<Chord> mChord = new AtomicReference();

	/**
	 * Copy-on-write iteration works on a snapshot, so a listener can add or remove listeners
	 * during a callback without disturbing the running notification. Adding the same listener
	 * twice returns false.
	 */
	private final Set<ChordListener> mChordListeners = new CopyOnWriteArraySet();
	private volatile Midi.Tone mTone = DEFAULT_TONE;

	private volatile boolean mAutoFocus;

	private volatile boolean mChordsEnabled = true;

	GuitarModelImpl(final List<Controllable.StringModel> strings, final FretboardViewModel fretboard) {
		// Both lists are fresh copies holding the same string objects, exposed through two
		// interfaces; neither follows later changes to the caller's list.
		mStringModels = Collections.unmodifiableList(new ArrayList(strings));
		mControllableStringModels = Collections.unmodifiableList(new ArrayList(strings));
		mFretboardViewModel = fretboard;
		mAllowedMidiNotes = new BitSet(Midi.NOTES_COUNT);

		for (StringModel string : mStringModels) {
			// BitSet.set excludes its upper bound, hence the plus one. A string spanning 28 to 51
			// sets bits 28 through 51, and the bits of all strings are merged.
			mAllowedMidiNotes.set(string.getMinimumMidiNote(), string.getMaximumMidiNote() + 1);
		}
	}

	@Override
	public boolean addChordListener(final ChordListener listener) {
		return mChordListeners.add(listener);
	}

	@Override
	public BitSet getAllowedMidiNotes() {
		// Returns a clone so callers cannot change the model's own note set.
		return (BitSet) mAllowedMidiNotes.clone();
	}

	@Override
	public Chord getChord() {
		return mChord.get();
	}

	@Override
	public Controllable.StringModel getControllableStringModel(final int id) {
		// Linear search by id; returns null when no string has that id.
		Controllable.StringModel model = null;

		for (Controllable.StringModel item : mControllableStringModels) {
			if (item.getId() == id) {
				model = item;
				break;
			}
		}

		return model;
	}

	@Override
	public List getControllableStringModels() {
		return mControllableStringModels;
	}

	@Override
	public FretboardViewModel getFretboardViewModel() {
		return mFretboardViewModel;
	}

	@Override
	public int getNumberOfStrings() {
		return mControllableStringModels.size();
	}

	@Override
	public StringModel getStringModel(final int id) {
		return getControllableStringModel(id);
	}

	@Override
	public List getStringModels() {
		return mStringModels;
	}

	@Override
	public Midi.Tone getTone() {
		return mTone;
	}

	@Override
	public boolean isAutoFocusEnabled() {
		return mAutoFocus;
	}

	@Override
	public boolean isChordsEnabled() {
		return mChordsEnabled;
	}

	@Override
	public boolean removeChordListener(final ChordListener listener) {
		return mChordListeners.remove(listener);
	}

	@Override
	public void setAutoFocusEnabled(final boolean enabled) {
		mAutoFocus = enabled;
	}

	@Override
	public void setChord(final Chord chord) {
		final Chord old = mChord.getAndSet(chord);

		// Compares by reference. Setting the same chord object again, or null twice, sends
		// nothing, while null after a chord sends onChordCleared.
		if (old != chord) {

			if (chord != null) {
				notifyOnChordChanged(chord);
			}
			else {
				notifyOnChordCleared();
			}
		}
	}

	@Override
	public void setChordsEnabled(final boolean enabled) {
		boolean previous = mChordsEnabled;
		mChordsEnabled = enabled;

		if (previous != enabled) {
			// Listeners hear only real transitions; setting the current value again is silent.
			notifyOnChordsEnabledChanged(enabled);
		}
	}

	@Override
	public void setTone(final Midi.Tone tone) {
		mTone = tone;
	}

	private void notifyOnChordChanged(final Chord newChord) {

		for (ChordListener listener : mChordListeners) {
			listener.onChordChanged(newChord);
		}
	}

	private void notifyOnChordCleared() {

		for (ChordListener listener : mChordListeners) {
			listener.onChordCleared();
		}
	}

	private void notifyOnChordsEnabledChanged(final boolean enabled) {

		for (ChordListener listener : mChordListeners) {
			listener.onChordsEnabledChanged(enabled);
		}
	}
}
