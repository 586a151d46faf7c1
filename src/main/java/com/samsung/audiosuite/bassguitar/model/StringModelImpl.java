package com.samsung.audiosuite.bassguitar.model;

import com.samsung.audiosuite.bassguitar.controllers.Controllable;

import java.util.BitSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Default implementation of {@link Controllable.StringModel}.
 * <p/>
 * <ul>
 * <li>Registration of listeners for receiving callbacks about specific
 * changes through methods
 * {@link #addFretsListener(StringModel.FretsListener)} and
 * {@link #addStateListener(StringModel.StateListener)}</li>
 * <li>For receiving callbacks about active string's state changes through methods {@link
 * #setPressedFrets(BitSet)} and {@link #setPlayedFrets(BitSet)}. Callbacks are sent
 * after changing played or pressed frets. Callback will be never send when specified set of frets
 * are equal to current state.</li>
 * <li>For receiving more global changes of string's state through
 * {@link #addStateListener(StringModel.StateListener)} method and its changes
 * which can be enabled / disabled for current string as well.</li>
 * </ul>
 *
 * Below you can find short summary which tells about callbacks will be thrown for listeners
 * registered by specified methods:
 * <dl>
 *     <dt>{@link #addFretsListener(StringModel.FretsListener)}</dt>
 *     <dd>
 *     Listener will receive following callbacks:
 *     <ul>
 *     <li>{@link StringModel.FretsListener #onChordFretChanged(StringModel, int, int)} when chord fret is modified</li>
 *     <li>{@link StringModel.FretsListener #onPlayedFretsChanged(StringModel, BitSet, BitSet)} when played frets is modified</li>
 *     <li>{@link StringModel.FretsListener #onPressedFretsChanged(StringModel, BitSet, BitSet)} when pressed frets is modified</li>
 *     </ul>
 *     </dd>
 *
 *     <dt>{@link #addStateListener(StringModel.StateListener)}</dt>
 *     <dd>
 *     Listener will receive following callbacks:
 *     <ul>
 *     <li>{@link StringModel.StateListener #onStringStateChanged(StringModel, StringModel.State)} when string state is changed</li>
 *     </ul>
 *     </dd>
 * </dl>
 *
 * {@link StringModelImpl} class works with resolution of MIDI note. The first fret is
 * {@link #getMinimumFret()} and corresponds to the root note, so MIDI range is scanned
 * with formula: <code>fretNumber = midiNote - rootNote</code>.
 *
 * @see Controllable.StringModel
 * @see StringModel.StateListener
 * @see StringModel.SimpleFretsListener
 */
class StringModelImpl implements Controllable.StringModel, StringModel {

    /**
     * Equality and hashCode rely only on this id, so two instances with the same id are
     * interchangeable as map keys.
     */
    private final int mStringId;
    private final String mName;
    private final int mRootNote;
    /**
     * Valid frets are 0 to mNumberOfFrets - 1 and map one-to-one onto MIDI notes starting at
     * mRootNote.
     */
    private final int mNumberOfFrets;

    /**
     * A copy-on-write set lets a listener add or remove listeners from inside a callback without a
     * ConcurrentModificationException; iteration sees a snapshot. Adding the same listener twice
     * returns false.
     */
    private final Set mStateListeners = new CopyOnWriteArraySet();

    private final Set mFretsListeners = new CopyOnWriteArraySet();

    /**
     * The BitSet is swapped whole with getAndSet and never edited in place. Readers receive
     * clones; the detached old set is reused as the change mask.
     */
    private final AtomicReference mPressedFrets;

    private final AtomicReference mPlayedFrets;

    /**
     * Stays CHORD_NOT_SET (-1) until setChordFret is called, and returns to it on clearChordFret.
     */
    private int mChordFret = StringModel.CHORD_NOT_SET;

    /**
     * Derived state, written only by updateState; read without locking through getStringState.
     */
    private volatile StringModel.State mState = StringModel.State.ENABLED;

    private volatile boolean mEnabled = true;

    StringModelImpl(int rootMidiNote, String name, int numberOfFrets, int stringId) {
        mRootNote = rootMidiNote;
        mNumberOfFrets = numberOfFrets;
        mStringId = stringId;
        mName = name;
        // new BitSet(n) throws NegativeArraySizeException for negative n, so a negative fret count
        // fails here.
        mPressedFrets = new AtomicReference(new BitSet(mNumberOfFrets));
        mPlayedFrets = new AtomicReference(new BitSet(mNumberOfFrets));
    }

    /**
     * Clones so that neither callers nor this class can change the other's set through a shared
     * reference.
     */
    private static BitSet copyBitSet(BitSet src) {
        return (BitSet) src.clone();

    }

    /**
     * Frets listeners run before updateState. During their callbacks getStringState() still
     * reports the previous state, and state listeners hear about the change afterwards.
     */
    private void notifyOnPlayedFretsChanged(BitSet changedPlayedFrets, BitSet currentPlayedFrets) {
        for (StringModel.FretsListener fretsListener : (Iterable<StringModel.FretsListener>) mFretsListeners) {
            fretsListener.onPlayedFretsChanged(this, changedPlayedFrets, currentPlayedFrets);
        }
        updateState();
    }

    private void notifyOnPressedFretsChanged(BitSet changedPressedFrets, BitSet currentPressedFrets) {
        for (StringModel.FretsListener fretsListener : (Iterable<StringModel.FretsListener>) mFretsListeners) {
            fretsListener.onPressedFretsChanged(this, changedPressedFrets, currentPressedFrets);
        }
        updateState();
    }

    private void notifyOnStateChanged(StringModel.State newState) {
        for (StringModel.StateListener stateListener : (Iterable<StringModel.StateListener>) mStateListeners) {
            stateListener.onStringStateChanged(this, newState);
        }
    }

    private void notifyOnChordFretChanged(int oldFret, int newFret) {
        for (StringModel.FretsListener fretsListener : (Iterable<StringModel.FretsListener>) mFretsListeners) {
            fretsListener.onChordFretChanged(this, oldFret, newFret);
        }
    }

    /**
     * ACTIVE when any fret is played or pressed; otherwise ENABLED or DISABLED according to
     * mEnabled. For example, played {3} gives ACTIVE; clearing it gives ENABLED, or DISABLED if
     * the string was disabled. State listeners are notified only on an actual change.
     */
    private void updateState() {
        BitSet playedFrets = new BitSet(mNumberOfFrets);
        playedFrets.or(getPlayedFrets());
        BitSet pressedFrets = new BitSet(mNumberOfFrets);
        pressedFrets.or(getPressedFrets());

        BitSet activeFrets = new BitSet(mNumberOfFrets);
        activeFrets.or(playedFrets);
        activeFrets.or(pressedFrets);

        StringModel.State oldState = mState;
        // mEnabled is only considered when no fret is active, so disabling a string while it plays
        // keeps it ACTIVE until its frets clear.
        StringModel.State newState = activeFrets.isEmpty() ?
                (mEnabled ? StringModel.State.ENABLED : StringModel.State.DISABLED) :
                StringModel.State.ACTIVE;

        if (oldState != newState) {
            mState = newState;
            notifyOnStateChanged(newState);
        }
    }

    @Override
    public boolean addFretsListener(StringModel.FretsListener fretsListener) {
        return mFretsListeners.add(fretsListener);
    }

    @Override
    public boolean addStateListener(StringModel.StateListener stateListener) {
        return mStateListeners.add(stateListener);
    }

    @Override
    public void clearChordFret() {
        // Bypasses the range check in setChordFret, which would reject -1.
        setChordFretInternal(StringModel.CHORD_NOT_SET);
    }

    @Override
    public void clearPlayedFrets() {
        setPlayedFrets(new BitSet(mNumberOfFrets));
    }

    @Override
    public void clearPressedFrets() {
        setPressedFrets(new BitSet(mNumberOfFrets));
    }

    /**
     * Compares only the id, consistent with hashCode returning the id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof StringModelImpl) {
            StringModelImpl other = (StringModelImpl) o;
            return (mStringId == other.mStringId);
        }
        return false;
    }

    @Override
    public int getChordFret() {
        return mChordFret;
    }

    /**
     * No range check. With root 28, MIDI 33 gives fret 5, and MIDI 20 gives -8; use
     * supportsMidiNote first.
     */
    @Override
    public int getFretForMidiNote(int midiNote) {
        return midiNote - mRootNote;
    }

    /**
     * Returns frets whose MIDI note has pitch class note. With root 28 and 24 frets, note 4 gives
     * frets {0, 12}, because 28 % 12 = 4 and 40 % 12 = 4.
     */
    @Override
    public BitSet getFretsForNote(int note) {
        if (note < 0 || note > 11) {
            throw new IllegalArgumentException(
                    String.format("Note %d is out of allowed range: %d - %d",
                            note, 0, 11));
        }

        BitSet fretSet = new BitSet(mNumberOfFrets);
        for (int fret = 0; fret < mNumberOfFrets; fret++) {
            if ((getMidiNoteForFret(fret) % 12) == note) {
                fretSet.set(fret);
            }
        }

        return fretSet;
    }

    @Override
    public int getId() {
        return mStringId;
    }

    @Override
    public int getMaximumFret() {
        // With zero frets this is -1, so setChordFret then rejects every fret.
        return mNumberOfFrets - 1;
    }

    @Override
    public int getMaximumMidiNote() {
        // Inclusive upper bound: root 28 with 24 frets gives 51.
        return getRootMidiNote() + getNumberOfFrets() - 1;
    }

    @Override
    public int getMidiNoteForFret(int fret) {
        return mRootNote + fret;
    }

    @Override
    public int getMinimumFret() {
        return 0;
    }

    @Override
    public int getMinimumMidiNote() {
        return getRootMidiNote();
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getNumberOfFrets() {
        return mNumberOfFrets;
    }

    @Override
    public BitSet getPlayedFrets() {
        BitSet playedFrets = (BitSet) mPlayedFrets.get();
        return copyBitSet(playedFrets);
    }

    @Override
    public BitSet getPressedFrets() {
        BitSet pressedFrets = (BitSet) mPressedFrets.get();
        return copyBitSet(pressedFrets);
    }

    @Override
    public int getRootMidiNote() {
        return mRootNote;
    }

    @Override
    public StringModel.State getStringState() {
        return mState;
    }

    @Override
    public int hashCode() {
        return mStringId;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * BitSet.get returns false past the set's length but throws IndexOutOfBoundsException for a
     * negative fret.
     */
    @Override
    public boolean isFretPlayed(int fret) {
        return getPlayedFrets().get(fret);
    }

    @Override
    public boolean isFretPressed(int fret) {
        return getPressedFrets().get(fret);
    }

    @Override
    public boolean isMidiNotePlayed(int midiNote) {
        // The range check keeps the computed fret non-negative, so get() below cannot throw.
        if (!supportsMidiNote(midiNote)) {
            return false;
        }

        int fretNumber = getFretForMidiNote(midiNote);
        return getPlayedFrets().get(fretNumber);
    }

    @Override
    public boolean removeFretsListener(StringModel.FretsListener fretsListener) {
        return mFretsListeners.remove(fretsListener);
    }

    @Override
    public boolean removeStateListener(StringModel.StateListener stateListener) {
        return mStateListeners.remove(stateListener);
    }

    /**
     * Accepts only 0 to getMaximumFret(). Setting the current value again sends no callback.
     */
    @Override
    public void setChordFret(int fret) {
        final int minFret = getMinimumFret();
        final int maxFret = getMaximumFret();
        if (fret < minFret || fret > maxFret) {
            throw new IllegalArgumentException(String.format("Setting fret %d for chord playing is" +
                            " not allowed. Allowed range of frets: %d - %d",
                    fret, minFret, maxFret));
        }

        setChordFretInternal(fret);
    }

    /**
     * Callbacks fire only when the value changes; oldFret is captured before the write.
     */
    private void setChordFretInternal(int fret) {
        int oldFret = mChordFret;
        if (oldFret != fret) {
            mChordFret = fret;
            notifyOnChordFretChanged(oldFret, fret);
        }
    }

    /**
     * A repeated value is ignored. Otherwise state is recomputed immediately, which matters only
     * when no fret is active.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            updateState();
        }
    }

    /**
     * getAndSet swaps atomically, and old XOR new yields exactly the changed frets: old {2,5} with
     * new {5,7} gives changed {2,7}. An equal set produces no callback. A null argument fails in
     * clone before anything is stored.
     */
    @Override
    public void setPlayedFrets(BitSet playedFrets) {
        BitSet newFrets = copyBitSet(playedFrets);
        BitSet changedFrets = (BitSet) mPlayedFrets.getAndSet(newFrets);
        changedFrets.xor(newFrets);

        if (!changedFrets.isEmpty()) {
            notifyOnPlayedFretsChanged(changedFrets, newFrets);
        }
    }

    @Override
    public void setPressedFrets(BitSet pressedFrets) {
        // Same swap-and-XOR scheme as setPlayedFrets, applied to pressed frets.
        BitSet newFrets = copyBitSet(pressedFrets);
        BitSet changedFrets = (BitSet) mPressedFrets.getAndSet(newFrets);
        changedFrets.xor(newFrets);

        if (!changedFrets.isEmpty()) {
            notifyOnPressedFretsChanged(changedFrets, newFrets);
        }
    }

    @Override
    public boolean supportsMidiNote(int midiNote) {
        // Inclusive on both ends: root 28 with 24 frets accepts 28 to 51.
        return midiNote >= getRootMidiNote() && midiNote <= getMaximumMidiNote();
    }

    @Override
    public String toString() {
        return String.format("[%s|Name:%s|Id:%d|RootNote:%d]",
                StringModel.class.getSimpleName(),
                getName(), getId(), getRootMidiNote());
    }
}
