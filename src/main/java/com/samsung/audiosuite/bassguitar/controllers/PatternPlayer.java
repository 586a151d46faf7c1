/*
 * Plays queued MIDI bass patterns on a background thread, shifting each to a requested root note
 * and sending the resulting note-on and note-off events to a NotesController. Clients add patterns
 * with addToQueueIfAbsent, then requestStart launches a NotesThread that, round after round, takes
 * the queue head (or repeats the current pattern), waits out each event's tick gap in slices of at
 * most PROGRESS_BAR_MS, and pads the round to whole bars. The queue, the per-pattern states and
 * the immutable PlayerState are shared under mInternalLock, and listeners hear of each real
 * change. stopIfRunning interrupts and joins the thread, whose exit releases held notes and resets
 * everything to idle.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.audiosuite.bassguitar.BassGuitarConfig;
import com.samsung.audiosuite.bassguitar.model.Midi;
import com.samsung.audiosuite.bassguitar.model.PatternModel;
import com.samsung.audiosuite.bassguitar.model.PatternState;
import com.samsung.audiosuite.bassguitar.model.PlayerState;

import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class PatternPlayer {
    private static final float BASE_BPM = 120.0F;
    /**
     * Upper bound for a single sleep, so that while waiting for the next event the thread wakes at
     * least this often to refresh pattern progress and pick up a BPM change.
     */
    private static final long PROGRESS_BAR_MS = 100L;
    public static final long TIME_OF_BAR = 2000L;
    private static final String TAG = "bassguitar:j:" + PatternPlayer.class.getSimpleName();

    /**
     * Notes the player may send; a transposed note missing from this set is replaced by the
     * current root note. The set is held by reference as passed in.
     */
    private final BitSet mAllowedMidiNotes;
    /**
     * Guards the queue, the pattern state map and mPlayerState. The public synchronized methods
     * use the player's own monitor instead, which only serializes queue edits, start and stop
     * against each other.
     */
    private final Object mInternalLock = new Object();

    // Client listeners
    private final Set<PlayerListener> mPlayerListeners = new CopyOnWriteArraySet<>();
    /**
     * FIFO of patterns waiting to be played; the head becomes the played pattern when the current
     * round ends, and positions are reported to listeners as queued(1), queued(2) and so on.
     */
    private final Queue<PatternModel> mPatternQueue = new LinkedList<>();

    /**
     * Use weak hash map to prevent memory leaks when using externally provided PatternModels
     */
    private final WeakHashMap<PatternModel, PatternState> mPatternStates = new WeakHashMap<>();

    /**
     * The thread started by the last successful requestStart, or null; it is only read and
     * replaced inside the synchronized requestStart and stopIfRunning.
     */
    private NotesThread mThread;
    private final NotesController mNotesController;
    private PlayerState mPlayerState = PlayerState.idle();

    /**
     * Fractional milliseconds dropped when calculateExtraTime truncates padding; whole
     * milliseconds are taken out of it and added back once they build up. Reset to 0 when a thread
     * starts.
     */
    private float mSleepRemainder = 0;

    PatternPlayer(NotesController notesController, BitSet allowedMidiNotes) {
        mNotesController = notesController;
        mAllowedMidiNotes = allowedMidiNotes;
    }

    /**
     * Promotes the pending root note to the current one and pairs it with the next pattern.
     * Example: a state with current root 40 and next root 45 becomes current 45, next 45, so a
     * root change requested mid-round takes effect here.
     */
    private PlayerState getAndSetNextPlayerState() {
        synchronized (mInternalLock) {
            final int midiNote = getNextRootNote();

            final PatternModel pattern = getNextPattern();
            final PlayerState playerState = new PlayerState(midiNote, midiNote, true, pattern);
            setPlayerState(playerState);
            return playerState;
        }
    }

    private PatternModel getNextPattern() {
        synchronized (mInternalLock) {
            // A dequeued pattern is no longer in the queue while mPlayerState still names the
            // previous pattern, so onQueueChanged marks it idle; run then marks it playing right
            // after.
            final PatternModel pattern = mPatternQueue.poll();
            if (pattern != null) {
                onQueueChanged();
            } else {
                // With an empty queue the current pattern is repeated, or null is returned if
                // nothing is played, which ends the thread's loop.
                return getPlayedPattern();
            }
            return pattern;
        }
    }

    private void notifyOnPlayerStateChanged(PlayerState state, PlayerState oldState) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onPlayerStateChanged(state, oldState);
        }
    }

    private void notifyPatternStateChanged(PatternModel pattern, PatternState state, PatternState oldState) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onPatternStateChanged(pattern, state, oldState);
        }
    }

    /**
     * Must run under the lock after every queue change. Queued patterns are renumbered by position
     * starting at 1; every other known pattern becomes playing (keeping its progress and flagging
     * whether the queue is now empty) if it is the played one, otherwise idle.
     */
    private void onQueueChanged() {
        synchronized (mInternalLock) {
            // PlayerState is not notified here

            // Update all queued players
            int i = 1;
            for (PatternModel queuedPattern : mPatternQueue) {
                setPatternState(queuedPattern, PatternState.queued(i));
                i++;
            }

            // Update players out of the queue
            final boolean queueEmpty = mPatternQueue.isEmpty();
            final PatternModel playedPattern = getPlayedPattern();
            for (Map.Entry<PatternModel, PatternState> currentEntry : mPatternStates.entrySet()) {
                final PatternModel pattern = currentEntry.getKey();
                final PatternState state = currentEntry.getValue();
                if (!mPatternQueue.contains(pattern)) {
                    if (pattern.equals(playedPattern)) {
                        setPatternState(pattern, PatternState.playing(state.progress, queueEmpty));
                    } else {
                        setPatternState(pattern, PatternState.idle());
                    }
                }
            }
        }
    }

    /**
     * A pattern seen for the first time is stored as idle, so the old state passed to listeners is
     * idle and setting idle on an unknown pattern sends nothing. Listeners are called only when
     * the state actually changes.
     */
    private void setPatternState(PatternModel pattern, PatternState newState) {
        PatternState oldState;
        boolean notify = false;

        // Update state
        synchronized (mInternalLock) {
            oldState = mPatternStates.get(pattern);
            if (oldState == null) {
                oldState = PatternState.idle();
                mPatternStates.put(pattern, oldState);
            }

            if (!newState.equals(oldState)) {
                mPatternStates.put(pattern, newState);
                notify = true;
            }
        }

        // Send notification outside of the lock
        if (notify) {
            notifyPatternStateChanged(pattern, newState, oldState);
        }
    }

    /**
     * The new state always replaces the old one; listeners run only when the two differ by equals.
     * Callers such as getAndSetNextPlayerState and requestStart hold the lock while this notifies.
     */
    private void setPlayerState(PlayerState newState) {
        PlayerState oldState;

        // Update state
        synchronized (mInternalLock) {
            oldState = mPlayerState;
            mPlayerState = newState;
        }

        // Send notification
        if (!newState.equals(oldState)) {
            notifyOnPlayerStateChanged(newState, oldState);
        }
    }

    public boolean addPlayerListener(PlayerListener listener) {
        return mPlayerListeners.add(listener);
    }

    /**
     * Rejects a pattern already in the queue and then returns false. The played pattern is not in
     * the queue, so it can be queued again to be replayed after the current round.
     */
    public synchronized boolean addToQueueIfAbsent(PatternModel pattern) {
        JamLog.logDebug(TAG, "addToQueue(" + pattern.toString() + ")");

        boolean added = false;
        synchronized (mInternalLock) {
            if (!mPatternQueue.contains(pattern)) {
                mPatternQueue.add(pattern);
                onQueueChanged();
                added = true;
            }
        }

        return added;
    }

    public boolean canPlay() {
        synchronized (mInternalLock) {
            // True when a pattern is waiting or the player state says a thread is running;
            // requestStart refuses to start when this is false.
            return !isQueueEmpty() || isPlaying();
        }
    }

    /**
     * Returns the root MIDI note that is currently played.
     */
    public int getCurrentRootNote() {
        synchronized (mInternalLock) {
            return mPlayerState.currentRootNote;
        }
    }

    /**
     * Root note the next round will use; it differs from the current root only after requestStart
     * is called while playing.
     */
    public int getNextRootNote() {
        synchronized (mInternalLock) {
            return mPlayerState.nextRootNote;
        }
    }

    public PatternState getPatternState(PatternModel pattern) {
        synchronized (mInternalLock) {
            PatternState result;
            // A pattern never given a state is reported as idle without being stored in the map.
            if (mPatternStates.containsKey(pattern)) {
                result = mPatternStates.get(pattern);
            } else {
                result = PatternState.idle();
            }
            return result;
        }
    }

    /**
     * Gets the pattern that is currently being played. May return null if nothing is played.
     *
     * @see #getPlayerState()
     */
    public PatternModel getPlayedPattern() {
        synchronized (mInternalLock) {
            return mPlayerState.playedPattern;
        }
    }

    /**
     * Gets the current player state. Returning a state is something similar to retrieving a value
     * of a smart pointer. Returned object is immutable, so it will never change, but after
     * receiving it there is no way to know if it's outdated! You may need to subscribe to
     * player's state changes using {@link #addPlayerListener(PlayerListener)}
     * or contact player directly.
     */
    public PlayerState getPlayerState() {
        synchronized (mInternalLock) {
            return mPlayerState;
        }
    }

    /**
     * This method returns true if the internal thread is still running. Actual playing of the
     * note may still be in progress at this time.
     */
    public boolean isPlaying() {
        synchronized (mInternalLock) {
            return mPlayerState.isPlaying;
        }
    }

    public boolean isQueueEmpty() {
        synchronized (mInternalLock) {
            return mPatternQueue.isEmpty();
        }
    }

    public synchronized boolean removeFromQueue(PatternModel pattern) {
        JamLog.logDebug(TAG, "removeFromQueue(" + pattern.toString() + ")");
        boolean found = false;
        synchronized (mInternalLock) {
            // addToQueueIfAbsent keeps the queue free of duplicates, so removing one occurrence
            // removes the pattern entirely; the remaining patterns are renumbered.
            found = mPatternQueue.remove(pattern);
            if (found) {
                onQueueChanged();
            }
        }
        return found;
    }

    public boolean removePlayerListener(PlayerListener listener) {
        return mPlayerListeners.remove(listener);
    }

    /**
     * @return true if the root note has been changed for the running player or playing has been
     *         started right away
     */
    public synchronized boolean requestStart(int rootNote) {
        // While playing, only nextRootNote changes, so the current round keeps its transposition
        // and the new root applies from the next round. When idle with an empty queue it returns
        // false. Otherwise both roots are set, no pattern is named yet, and the new thread's first
        // round dequeues the head.
        boolean result = true;
        synchronized (mInternalLock) {
            if (isPlaying()) {
                // Just changing the note to a different one
                setPlayerState(new PlayerState(getCurrentRootNote(), rootNote, true, getPlayedPattern()));
            } else if (!canPlay()) {
                result = false;
            } else {
                setPlayerState(new PlayerState(rootNote, rootNote, true, null));

                mThread = new NotesThread();
                mThread.start();
            }
            return result;
        }
    }

    /**
     * Stops playing the pattern if the pattern is currently played.
     *
     * @return true if the pattern was stopped
     */
    public synchronized boolean stopIfPlayed(PatternModel pattern) {
        boolean played;
        synchronized (mInternalLock) {
            // The comparison is made under the lock, but stopIfRunning is called outside it
            // because joining the thread while holding mInternalLock would block its stopInternal,
            // which needs that lock.
            played = pattern.equals(getPlayedPattern());
        }

        if (played) {
            stopIfRunning();
        }

        return played;
    }

    public synchronized boolean stopIfRunning() {
        JamLog.logVerbose(TAG, "stop()");

        boolean stopped = false;
        // A thread that has already ended is not alive, so this returns false and leaves mThread
        // as it is.
        if (mThread != null && mThread.isAlive()) {
            stopped = true;
            mThread.interrupt();
            try {
                // Waiting here means that on return stopInternal has finished: held notes are
                // released, the queue is cleared and the state is idle. An interrupt during the
                // wait is swallowed and mThread is still cleared.
                mThread.join();
            } catch (InterruptedException ignore) {
            }
            mThread = null;
        }

        return stopped;
    }

    private class NotesThread extends Thread {
        private final String TAG = "bassguitar:j:" + NotesThread.class.getSimpleName();
        /**
         * Notes sent as note-on and not yet turned off, indexed by MIDI note; stopInternal walks
         * it to release whatever is still sounding.
         */
        private final BitSet mWaitingNotes = new BitSet(Midi.NOTES_COUNT);

        NotesThread() {
            super(NotesThread.class.getSimpleName());
        }

        /**
         * Calculates additional time to pause playing of bars to compensate for inter-bar pauses
         */
        private long calculateExtraTime(final float lengthMs, final float bpm) {
            // A bar is 240000 / bpm ms (four beats of 60000 / bpm). Padding fills the round up to
            // the next bar boundary: at bpm 120 the bar is 2000 ms, so a 3500 ms pattern gets 500
            // ms. At bpm 90 the bar is 2666.67 ms and a 2000 ms pattern gets 666 ms plus any whole
            // millisecond built up in mSleepRemainder.
            final float barTimeMs = 240000f / bpm;
            final float extraTimeMs = barTimeMs - (lengthMs % barTimeMs);
            mSleepRemainder += extraTimeMs - (long) extraTimeMs;
            long extraTime = (long) mSleepRemainder;
            mSleepRemainder -= extraTime;
            // When the length is within 1 ms of a bar multiple the padding would be almost a full
            // bar; only the carried milliseconds are returned instead. Example: bpm 120, length
            // 4000 gives padding 2000, so just the carry is returned.
            if (barTimeMs - extraTimeMs < 1f) {
                return extraTime;
            } else {
                return (long) extraTimeMs + extraTime;
            }
        }

        private void playNoteOff(int midiNote) {
            final Midi.Note.Builder builder = new Midi.Note.Builder();
            final Midi.Note note;
            builder.setNote(midiNote).setType(Midi.Type.NOTE_OFF);
            try {
                note = builder.create();
                mNotesController.requestNote(note);
                // The bit is cleared only after the note was built and requested; if the builder
                // throws, the note stays marked as waiting.
                mWaitingNotes.clear(midiNote);
            } catch (Midi.BadNoteException e) {
                JamLog.logException(TAG, "Cannot create note!", e);
            }
        }

        private void playNoteOn(int midiNote, int velocity) {
            final Midi.Note.Builder builder = new Midi.Note.Builder();
            final Midi.Note note;

            builder.setNote(midiNote).setType(Midi.Type.NOTE_ON).setVelocity(velocity);
            try {
                note = builder.create();
                mNotesController.requestNote(note);
                mWaitingNotes.set(midiNote);
            } catch (Midi.BadNoteException e) {
                JamLog.logException(TAG, "Cannot create note!", e);
            }
        }

        /**
         * Called when the thread is finished
         */
        private void stopInternal() {
            // Runs once on every exit of run, whether by interrupt or by having no pattern;
            // holding the lock keeps clients from queuing while the queue is being emptied.
            synchronized (mInternalLock) {
                // All currently played notes will be stopped
                final PatternModel pattern = getPlayedPattern();
                if (pattern != null) {
                    setPatternState(pattern, PatternState.idle());
                }

                // We need to stop all midi notes and update remaining patterns
                // Stop playing midi notes
                // This can be done inside the lock
                for (int i = 0; ; i++) {
                    // nextSetBit searches from i; playNoteOff clears the bit, and the loop's i++
                    // moves the search past it, so each held note is released once and -1 ends the
                    // loop.
                    i = mWaitingNotes.nextSetBit(i);
                    if (i == -1) {
                        break;
                    }

                    playNoteOff(i);
                }

                // Update patterns
                for (PatternModel queuedPattern : mPatternQueue) {
                    setPatternState(queuedPattern, PatternState.idle());
                }

                mPatternQueue.clear();

                setPlayerState(PlayerState.idle());
            }
        }

        @Override
        public void run() {
            JamLog.logDebug(TAG, "run()");

            int offset;
            long additionalTime, lengthMs;
            int bpm, mpqn;
            long startTick, startTime;
            long sleepTime;
            int currentRootNoteUsed;
            boolean stopper = false;
            mSleepRemainder = 0;
            PatternModel previousPattern = null;
            int midiNoteToPlay;

            // Each outer round plays one pattern once from start to finish; the inner loop handles
            // events and waits.
            while (!stopper && !Thread.currentThread().isInterrupted()) {
                // Prepare next pattern
                final PlayerState nextPlayerState = getAndSetNextPlayerState();
                final PatternModel currentPattern = nextPlayerState.playedPattern;
                // Compared by identity: when the same pattern repeats it is not idled between
                // rounds and simply restarts at progress 0.
                if (previousPattern != null && previousPattern != currentPattern) {
                    setPatternState(previousPattern, PatternState.idle());
                }

                if (currentPattern == null) {
                    // Stop playing
                    JamLog.logVerbose(TAG, "No patterns to play. Stopping.");
                    break;
                } else {
                    currentRootNoteUsed = nextPlayerState.currentRootNote;
                }

                final MidiTrack track;
                track = currentPattern.getMidiTrack();
                // Transposition applied to every event. Example: pattern root 40, current root 45
                // gives offset 5, so a note 43 is sent as 48.
                offset = currentRootNoteUsed - currentPattern.getRootNote();

                setPatternState(currentPattern, PatternState.playing(0, isQueueEmpty()));

                bpm = BassGuitarConfig.BPM;
                // Tempo value per beat derived from the configured BPM, as ticksToMs needs it to
                // convert ticks to milliseconds.
                mpqn = BassGuitarConfig.MICROSECONDS_PER_MINUTE / bpm;
                lengthMs = com.leff.midi.util.MidiUtil.ticksToMs(track.getLengthInTicks(), mpqn, currentPattern.getResolution());
                additionalTime = calculateExtraTime(lengthMs, bpm);

                startTime = System.currentTimeMillis();

                final Iterator<MidiEvent> iterator = track.getEvents().iterator();
                MidiEvent midiEvent = null;
                if (iterator.hasNext()) {
                    midiEvent = iterator.next();
                }
                startTick = 0;
                sleepTime = 0;

                JamLog.logDebug(TAG,
                        "Before while BPM=" + bpm
                                + " MPQN=" + mpqn
                                + " lengthMs=" + lengthMs
                                + " additionalTime=" + additionalTime
                );

                float patternProgress;
                while (!Thread.currentThread().isInterrupted()) {
                    // BPM is re-read on every pass so a tempo change takes effect mid-pattern; the
                    // padding is recomputed too, which also feeds mSleepRemainder again.
                    if (BassGuitarConfig.BPM != bpm) {
                        bpm = BassGuitarConfig.BPM;
                        mpqn = BassGuitarConfig.MICROSECONDS_PER_MINUTE / bpm;
                        lengthMs = com.leff.midi.util.MidiUtil.ticksToMs(track.getLengthInTicks(), mpqn, currentPattern.getResolution());
                        additionalTime = calculateExtraTime(lengthMs, bpm);

                        JamLog.logDebug(TAG,
                                "BPM=" + bpm
                                        + " MPQN=" + mpqn
                                        + " lengthMs=" + lengthMs
                                        + " additionalTime=" + additionalTime
                        );
                    }
                    final long startLoopTime;
                    startLoopTime = System.currentTimeMillis();
                    // Progress is elapsed time over the padded round length, clamped to 0..1.
                    // Example: 1000 ms elapsed with length 1500 and padding 500 gives 0.5.
                    patternProgress = (float) ((double) (startLoopTime - startTime) / (lengthMs
                            + additionalTime
                    ));

                    patternProgress = Math.max(patternProgress, 0);
                    patternProgress = Math.min(patternProgress, 1);

                    setPatternState(currentPattern, PatternState.playing(patternProgress, isQueueEmpty()));

                    // Once the previous wait is used up, the next event's tick gap since the last
                    // event played is added to it, so an overrun is made up.
                    if (midiEvent != null && sleepTime <= 0) {
                        sleepTime += com.leff.midi.util.MidiUtil.ticksToMs(midiEvent.getTick() - startTick, mpqn, currentPattern.getResolution());
                    }

                    if (sleepTime > 0) {
                        try {
                            // An interrupt during the sleep sets stopper, so both loops end and
                            // stopInternal runs; the interrupt flag is cleared by the exception,
                            // which is why stopper is needed.
                            Thread.sleep(Math.min(sleepTime, PROGRESS_BAR_MS));
                        } catch (InterruptedException ignore) {
                            JamLog.logVerbose(TAG, "Pattern playing thread interrupted");
                            stopper = true;
                            break;
                        }
                    }

                    // Play

                    sleepTime -= System.currentTimeMillis() - startLoopTime;
                    // Actual elapsed time, including state updates, is taken off the wait.
                    // Example: a 250 ms gap is waited as 100, 100 and about 50 ms; any overshoot
                    // leaves sleepTime negative and shortens the next gap.
                    if (sleepTime > 0) continue;

                    // Reached only after the last event and its padding wait have passed. An empty
                    // track ends the round at once, without the padding wait.
                    if (midiEvent == null) {
                        JamLog.logDebug(TAG, "Finished all events");
                        break;
                    }

                    // The next event's wait is measured from the tick of the event about to be
                    // played.
                    startTick = midiEvent.getTick();

                    JamLog.logDebug(TAG, "Playing MidiEvent "
                            + midiEvent.toString());

                    // Exact class match: a NoteOn event goes to playNoteOn and a NoteOff event
                    // goes to playNoteOff, both shifted by offset. Any other class is only logged.
                    if (midiEvent.getClass().equals(NoteOn.class)) {
                        NoteOn on = (NoteOn) midiEvent;

                        midiNoteToPlay = on.getNoteValue() + offset;
                        // A transposed note outside the allowed set is replaced by the current
                        // root note, so the pattern still sounds within range.
                        if (!mAllowedMidiNotes.get(midiNoteToPlay)) {
                            midiNoteToPlay = currentRootNoteUsed;
                        }

                        playNoteOn(midiNoteToPlay, on.getVelocity());
                    } else if (midiEvent.getClass().equals(NoteOff.class)) {
                        // Uses the same offset and fallback as note-on, so a note-off targets the
                        // note its note-on actually sent.
                        midiNoteToPlay = ((NoteOff) midiEvent).getNoteValue() + offset;
                        if (!mAllowedMidiNotes.get(midiNoteToPlay)) {
                            midiNoteToPlay = currentRootNoteUsed;
                        }
                        playNoteOff(midiNoteToPlay);
                    } else {
                        JamLog.logInfo(TAG, "Unsupported MidiEvent");
                    }

                    if (iterator.hasNext()) {
                        midiEvent = iterator.next();
                    } else {
                        midiEvent = null;
                        // After the last event, the padding is added to the wait so the round ends
                        // on a bar boundary before the next round begins.
                        sleepTime += additionalTime;
                    }
                }

                // Kept so the next round can idle this pattern if a different one is played.
                previousPattern = currentPattern;
            }

            // Cleanup runs on every way out of the loop, so held notes are released and the state
            // returns to idle.
            stopInternal();

            JamLog.logVerbose(TAG, "Thread finished");
        }
    }

}
