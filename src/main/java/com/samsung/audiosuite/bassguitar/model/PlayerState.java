package com.samsung.audiosuite.bassguitar.model;

public class PlayerState {

	public static final int NOT_SET = -1;

	public static PlayerState idle() {
		// The idle state has no current or next root note, is not playing and has no pattern.
		return new PlayerState(NOT_SET, NOT_SET, false, null);
	}

	/**
	 * State currently played pattern. Can be null if no pattern is played or queued.
	 */
	public final PatternModel playedPattern;

	/**
	 * Information about if Player was started.
	 */
	public final boolean isPlaying;

	/**
	 * Root note (strum to play first). Value can be NOT_SET (-1), that means no root note was set.
	 */
	public final int currentRootNote;

	/**
	 * Root note that should be played next, that means selected, or NOT_SET (-1) when none was selected.
	 */
	public final int nextRootNote;

	public PlayerState(final int currentRootNote, final int nextRootNote, final boolean isPlaying, final PatternModel playedPattern) {
		this.currentRootNote = currentRootNote;
		this.nextRootNote = nextRootNote;
		this.isPlaying = isPlaying;
		this.playedPattern = playedPattern;
	}

	@Override
	public boolean equals(final Object o) {
		boolean equal;

		if (o instanceof PlayerState) {
			PlayerState state = (PlayerState) o;
			// The pattern is compared by reference, not with PatternModel.equals.
			equal = state.currentRootNote == currentRootNote && state.nextRootNote == nextRootNote && state.isPlaying == isPlaying && state.playedPattern == playedPattern;
		}
		else {
			equal = super.equals(o);
		}

		return equal;
	}
}
