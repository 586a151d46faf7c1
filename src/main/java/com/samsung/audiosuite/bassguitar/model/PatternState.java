package com.samsung.audiosuite.bassguitar.model;

/**
 * State of Pattern (playing).
 */
public class PatternState {

	/**
	 * This is the same sentinel as PlayerState.NOT_SET, -1, so order values from both classes can
	 * be compared directly.
	 */
	public static final int NOT_SET = PlayerState.NOT_SET;

	/**
	 * @return IDLE pattern state.
	 */
	public static PatternState idle() {
		return new PatternState(false, 0.0f, false, PlayerState.NOT_SET, false);
	}

	/**
	 * @return PLAYING pattern state.
	 */
	public static PatternState playing(final float progress, final boolean looped) {
		// A playing state always carries order 0 and queued false.
		return new PatternState(true, progress, false, 0, looped);
	}

	/**
	 * @return QUEUED pattern state.
	 */
	public static PatternState queued(final int order) {
		// A queued state has no progress and played is false, so it is never both queued and
		// playing.
		return new PatternState(false, 0.0f, true, order, false);
	}

	/**
	 * True when this pattern was last one played by palyer (and possibly not played at this moment).
	 */
	public final boolean played;

	/**
	 * Value information about playing progress. Value is between 0.0f and 1.0f.
	 */
	public final float progress;

	/**
	 * True when this pattern is still queued (waiting for play).
	 */
	public final boolean queued;

	/**
	 * When pattern is queued (waiting for play) then here is information about its queue id (order). Otherwise, it has value
	 * PlayerState.NOT_SET.
	 */
	public final int order;

	/**
	 * True if pattern repeat is turned on. False if pattern will be played only ones.
	 */
	public final boolean looped;

	private PatternState(final boolean played, final float progress, final boolean queued, final int order, final boolean looped) {
		this.played = played;
		this.progress = progress;
		this.queued = queued;
		this.order = order;
		this.looped = looped;
	}

	@Override
	public boolean equals(final Object o) {
		boolean equal;

		if (o instanceof PatternState) {
			PatternState state = (PatternState) o;
			// Progress is compared exactly, so two playing states differ whenever progress moves
			// at all, even by a tiny amount.
			equal = state.played == played && state.progress == progress && state.queued == queued && state.order == order && state.looped == looped;
		}
		else {
			equal = super.equals(o);
		}

		return equal;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(PatternState.class.getSimpleName()).append(": ");
		sb.append("Played:").append(played).append("|");
		sb.append("Progress:").append(progress).append("|");
		sb.append("Looped:").append(looped).append("|");
		sb.append("Queued:").append(queued).append("|");
		sb.append("Order:").append(order).append("]");

		return sb.toString();
	}
}
