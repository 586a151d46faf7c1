package com.samsung.audiosuite.bassguitar.model;

import java.util.BitSet;
import java.util.List;

public interface GuitarModel {

	/**
	 * This interface gives possibility to interested classes to get information about chord changes.
	 */
	interface ChordListener {

		void onChordChanged(Chord newChord);

		void onChordCleared();

		void onChordsEnabledChanged(boolean enabled);
	}

	/**
	 * Holds the current GuitarModel reference, which may be replaced. If you want to have always up to date GuitarModel object
	 * you cannot rely on storing it in some field of your class - observe the changes with {@link Listener} and save the new
	 * reference wherever you need.
	 */
	public interface Holder {

		boolean addListener(Listener listener);

		GuitarModel getGuitarModel();

		/**
		 * Reports whether the held model is a mock model.
		 */
		boolean isMockModel();

		boolean removeListener(Listener listener);

		public interface Listener {

			void onGuitarModelChanged(GuitarModel oldModel, GuitarModel newModel);
		}
	}

	boolean addChordListener(ChordListener listener);

	/**
	 * Each set bit is a MIDI note that at least one string can produce.
	 */
	BitSet getAllowedMidiNotes();

	/**
	 * @return Chord currently selected, or null if none is selected.
	 */
	Chord getChord();

	FretboardViewModel getFretboardViewModel();

	/**
	 * @return Number of strings attached to guitar.
	 */
	int getNumberOfStrings();

	/**
	 * @param stringId Unique string ID.
	 */
	StringModel getStringModel(int stringId);

	List<StringModel> getStringModels();

	/**
	 * @return tone (timbre) selected by user.
	 */
	Midi.Tone getTone();

	/**
	 * @return Whether auto focus is enabled.
	 */
	boolean isAutoFocusEnabled();

	/**
	 * @return User decision to use chords.
	 */
	boolean isChordsEnabled();

	boolean removeChordListener(ChordListener listener);
}
