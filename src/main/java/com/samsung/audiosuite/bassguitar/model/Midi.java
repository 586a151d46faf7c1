package com.samsung.audiosuite.bassguitar.model;

import java.io.Serializable;

public interface Midi {

	static class BadNoteException extends Exception {

		public BadNoteException(final String msg) {
			super(msg);
		}
	}

	public static class Note implements Serializable {

		public static class Builder {

			private Type type = null;
			private int midiNote = NOT_SPECIFIED;
			private StringModel string = null;
			private int fret = NOT_SPECIFIED;
			private int velocity = DEFAULT_VELOCITY;
			private long delay = 0;

			/**
			 * Either a MIDI note or a string with fret may be given, but not both. Giving neither
			 * is accepted and leaves both note and string as NOT_SPECIFIED.
			 */
			public Note create() throws BadNoteException {

				if (type == null) {
					throw new BadNoteException("Type of the note is not specified");
				}

				if (midiNote != NOT_SPECIFIED && string != null) {
					throw new BadNoteException(
							String.format(
									"Too many information to properly create a note. You cannot specify midi note and %s with fret together!",
									StringModel.class.getSimpleName()));
				}

				final Type noteType;

				// A velocity of 0 turns any type, including STRUM, into NOTE_OFF.
				if (velocity > 0) {
					noteType = type;
				}
				else {
					noteType = Type.NOTE_OFF;
				}

				// Only the string's id is stored in the Note, not the StringModel itself.
				return new Note(noteType, midiNote, string != null ? string.getId() : NOT_SPECIFIED, fret, velocity, delay);
			}

			/**
			 * @param milliseconds after which note should be played starting from time of play order.
			 */
			public Builder setDelay(final long milliseconds) {

				if (milliseconds < 0) {
					throw new IllegalArgumentException("Delay cannot be less than zero!");
				}
				else {
					delay = milliseconds;
				}

				return this;
			}

			/**
			 * Use this method to specify note. Once set, specification cannot be discarded.
			 */
			public Builder setNote(final int note) {
				// The note must lie in 0 to 127.
				if (note < MIN_NOTE || note > MAX_NOTE) {
					throw new IllegalArgumentException(
							String.format("Midi note (%d) is out of allowed range (%d - %d)!", note, MIN_NOTE, MAX_NOTE));
				}

				midiNote = note;
				return this;
			}

			/**
			 * Use this method to specify note by decribing it with GuitarString and its fret. Once set, note specification cannot be
			 * discarded.
			 * @param guitarString specified guitar string
			 * @param fret on string to play
			 * @throws IllegalArgumentException when fret number does not fit to range specified at GuitarString.
			 * @see com.samsung.audiosuite.bassguitar.model.StringModel
			 */
			public Builder setNote(final StringModel guitarString, final int fret) {
				// The valid frets are 0 to frets - 1. With 20 frets, fret 20 is rejected.
				int maxFret = guitarString.getNumberOfFrets() - 1;

				if (fret < 0 || fret > maxFret) {
					throw new IllegalArgumentException(
							String.format("Fret number (%d) does not fit to specified %s! Allowed frets: %d - %d.", fret,
									StringModel.class.getSimpleName(), 0, maxFret));
				}

				this.string = guitarString;
				this.fret = fret;
				return this;
			}

			/**
			 * Define what type of play order this is. Fret note is played in other way and MidiNote another. This setting is required.
			 */
			public Builder setType(final Type type) {
				this.type = type;
				return this;
			}

			/**
			 * Velocity is the property of note*
			 * @param velocity of note to play. Allowed values are ranging from 0 to 127. Otherwise, IllegalArgumentException is thrown.
			 */
			public Builder setVelocity(final int velocity) {
				// The range check is inclusive at both ends, so 0 and 127 are both accepted.
				if (velocity < MIN_VELOCITY || velocity > MAX_VELOCITY) {
					throw new IllegalArgumentException(String
							.format("Velocity value (%d) exceeds allowed range (%d - %d)!", velocity, MIN_VELOCITY, MAX_VELOCITY));
				}

				this.velocity = velocity;
				return this;
			}
		}

		public final Type type;

		public final int midiNote;

		public final int stringId;

		public final int fret;

		public final int velocity;

		public final long delay;

		private Note(final Type type, final int midiNote, final int stringId, final int fret, final int velocity,
				final long delay) {
			this.type = type;
			this.midiNote = midiNote;
			this.stringId = stringId;
			this.fret = fret;
			this.velocity = velocity;
			this.delay = delay;
		}

		public boolean hasSpecifiedString() {
			return stringId != NOT_SPECIFIED;
		}

		public boolean isDelayed() {
			return delay > 0;
		}

		@Override
		public String toString() {
			final StringBuffer sb = new StringBuffer();
			sb.append("[").append(Note.class.getSimpleName()).append("|");
			sb.append("Type:").append(type).append("|");
			sb.append("MidiNote:").append(midiNote).append("|");
			sb.append("StringID:").append(stringId).append("|");
			sb.append("Fret:").append(fret).append("|");
			sb.append("Velocity:").append(velocity).append("|");
			sb.append("Delay:").append(delay).append("]");

			return sb.toString();
		}
	}

	enum CC {
		BASS(76), TIMBRE(71), TREBLE(75);

		private final int mMidiType;

		CC(final int midiType) {
			mMidiType = midiType;
		}

		public int getMidiType() {
			return mMidiType;
		}
	}

	enum Tone {

		Tone1("Rock"),

		Tone2("Picked Short"),

		Tone3("Picked"),

		Tone4("Fingered"),

		Tone5("Bright Funky");

		/**
		 * This matches the constant name such as "Tone1", not the label such as "Rock". An unknown
		 * name returns null.
		 */
		public static Tone getByName(final String name) {
			Tone result = null;

			for (Tone program : values()) {
				if (program.name().equals(name)) {
					result = program;
					break;
				}
			}

			return result;
		}

		private final String mLablel;

		private Tone(final String label) {
			mLablel = label;
		}

		public String getLabel() {
			return mLablel;
		}

		/**
		 * Program numbers start at 1 and follow declaration order: Tone1 is 1 and Tone5 is 5.
		 * Reordering the constants changes the program numbers.
		 */
		public int getProgram() {
			return ordinal() + 1;
		}

	}

	enum Type {
		NOTE_ON, NOTE_OFF, STRUM
	}

	int DEFAULT_VELOCITY = 125;

	int MAX_NOTE = 127;

	int MAX_VELOCITY = 127;

	int MIN_NOTE = 0;

	int MIN_VELOCITY = 0;

	/**
	 * This evaluates to 128, one per note from 0 through 127.
	 */
	int NOTES_COUNT = MAX_NOTE - MIN_NOTE + 1;

	int NOTES_IN_OCTAVE = 12;

	/**
	 * -1 lies outside every valid note, fret and string id, so it marks an unset value.
	 */
	int NOT_SPECIFIED = -1;
}
