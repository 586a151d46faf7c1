package com.samsung.audiosuite.bassguitar.model;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * FretboardViewModel contains every data important for guitar's frets visualization.
 */
public class FretboardViewModel {

	/**
	 * Holds the range of visible frets; both indexes are inclusive when set through
	 * changePosition.
	 */
	public static class Position {

		public final int firstVisibleFret;

		public final int lastVisibleFret;

		public Position(final int first, final int last) {
			this.firstVisibleFret = first;
			this.lastVisibleFret = last;
		}

		@Override
		public boolean equals(final Object o) {
			boolean equal;

			if (o instanceof Position) {
				final Position pos = (Position) o;
				equal = pos.firstVisibleFret == firstVisibleFret && pos.lastVisibleFret == lastVisibleFret;
			}
			else {
				equal = super.equals(o);
			}

			return equal;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(Position.class.getSimpleName()).append("|");
			sb.append("FirstVisibleFret:").append(firstVisibleFret).append("|");
			sb.append("LastVisibleFret:").append(lastVisibleFret).append("]");

			return sb.toString();
		}
	}

	/**
	 * Implement this interface to get information about {@link Position} changes.
	 */
	public interface PositionListener {

		void onPositionChanged(Position position);
	}

	private final int mNumberOfAllFrets;

	private final AtomicReference mPosition;

	/**
	 * A copy-on-write set lets listeners add or remove themselves while a notification is running.
	 * Adding the same listener twice is ignored and returns false.
	 */
	private final Set mPositionListeners = new CopyOnWriteArraySet();

	private final int mNumberOfVisibleFrets;

	public FretboardViewModel(final int frets, final int visibleFrets) {
		mNumberOfAllFrets = frets;
		mNumberOfVisibleFrets = visibleFrets;
		mPosition = new AtomicReference<Position>(new Position(0, mNumberOfVisibleFrets - 1));
	}

	public boolean addPositionListener(final PositionListener listener) {
		return mPositionListeners.add(listener);
	}

	/**
	 * The window keeps its fixed width. For example, with 5 visible frets and firstPosition 3,
	 * frets 3 to 7 are shown, and 7 must be below the total fret count.
	 */
	public void changePosition(final int firstPosition) {
		final int lastVisibleFret = getNumberOfVisibleFrets() + firstPosition - 1; // since current fret must me included

		if (firstPosition < 0 || lastVisibleFret >= getNumberOfAllFrets()) {
			throw new IllegalArgumentException(
					String.format("Unable to change first fret to %d. Value exceeds allowed limits!", firstPosition));
		}
		else {
			setPosition(new Position(firstPosition, lastVisibleFret));
		}
	}

	/**
	 * @return Index of the last fret of the whole fretboard.
	 */
	public int getMaximumFret() {
		return getNumberOfAllFrets() - 1;
	}

	/**
	 * @return Minimum value for first visible fret.
	 */
	public int getMinimumFret() {
		return 0;
	}

	/**
	 * @return Number of all frets.
	 */
	public int getNumberOfAllFrets() {
		return mNumberOfAllFrets;
	}

	/**
	 * @return Number of frets visible in fretboard view.
	 */
	public int getNumberOfVisibleFrets() {
		return mNumberOfVisibleFrets;
	}

	/**
	 * @return Current view model's position. Position holds information about first and last visible fret.
	 */
	public Position getPosition() {
		return (Position) mPosition.get();
	}

	public boolean removePositionListener(final PositionListener listener) {
		return mPositionListeners.remove(listener);
	}

	@SuppressWarnings("unchecked")
	private void notifyOnPositionChanged(final Position newPosition) {

		// Listeners run synchronously on the thread that changed the position.
		for (PositionListener listener : (Set<PositionListener>) mPositionListeners) {
			listener.onPositionChanged(newPosition);
		}
	}

	/**
	 * The swap is atomic, and listeners hear only about a real change. Setting an equal Position
	 * notifies no one.
	 */
	private void setPosition(final Position model) {
		final Position old = (Position) mPosition.getAndSet(model);

		if (!model.equals(old)) {
			notifyOnPositionChanged(model);
		}
	}

}
