/*
 * Turns multi-touch events on a RecyclerView into strums and releases on a fret and string grid.
 * initialize records each child view's bounds in two sorted sets: fret columns by left edge and
 * string rows by bottom edge, descending. Each set is numbered in order, and getFret and getString
 * map a coordinate back to those numbers. onTouchEvent keeps one Pointer per pointer id, created
 * on down, fed every historical and current position on move, and dropped on up or cancel. Each
 * Pointer either starts the pattern player, strums, schedules a delayed release, or strums along a
 * vertical swipe. release and strum act only on an existing string and a fret inside the visible
 * position.
 */
package com.samsung.audiosuite.bassguitar.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.StringModel;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class FretboardController implements RecyclerView.OnItemTouchListener {

    private static final String TAG = "bassguitar:j:" + FretboardController.class.getSimpleName();
    private static final boolean DEBUG_LOGS = false;
    private static final int NOT_FOUND = -1;
    /**
     * Pointer ids index mPointers directly, so an id of 20 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int MAX_POINTER_COUNT = 20;
    /**
     * Milliseconds to wait before releasing a fret that was already pressed when touched. A swipe
     * starting within that time cancels the release and strums instead.
     */
    private static final long INITIAL_EVENT_DELAY = 300;

    private final GuitarController.Holder mHolder;
    private final int mSwipeTreshold;

    /**
     * A span on one screen axis plus its index after sorting. equals compares only the two bounds
     * and ignores id.
     */
    static class Location {
        int id, lowerBoundary, higherBoundary;

        Location() {
        }

        Location(int lowerBoundary, int higherBoundary) {
            this.lowerBoundary = lowerBoundary;
            this.higherBoundary = higherBoundary;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Location) {
                Location l = (Location) o;
                return l.lowerBoundary == this.lowerBoundary && l.higherBoundary == this.higherBoundary;
            }
            return super.equals(o);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(Location.class.getSimpleName()).append("|");
            sb.append("Id:").append(id).append("|");
            sb.append("LowerBoundary:").append(lowerBoundary).append("|");
            sb.append("HigherBoundary:").append(higherBoundary).append("]");
            return sb.toString();
        }
    }

    /**
     * Orders fret columns by left edge, ascending. Two children with the same left edge compare
     * equal, so the TreeSet keeps only the first as a column.
     */
    private Comparator mFretsComparator = new Comparator<Location>() {
        @Override
        public int compare(Location o1, Location o2) {
            if (o1.lowerBoundary < o2.lowerBoundary) {
                return -1;
            }
            if (o1.lowerBoundary > o2.lowerBoundary) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * Orders string rows by bottom edge, descending. Rows sharing a bottom edge collapse into one
     * entry in the same way.
     */
    private Comparator mStringsComparator = new Comparator<Location>() {
        @Override
        public int compare(Location o1, Location o2) {
            if (o1.higherBoundary > o2.higherBoundary) {
                return -1;
            }
            if (o1.higherBoundary < o2.higherBoundary) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * A reusable lookup probe shared by getFret and getString, so no object is allocated per touch
     * sample.
     */
    private final Location mHelperPair = new Location();
    private final TreeSet mFrets = new TreeSet(mFretsComparator);
    private final TreeSet mStrings = new TreeSet(mStringsComparator);
    private final FretboardController.Pointer[] mPointers = new FretboardController.Pointer[FretboardController.MAX_POINTER_COUNT];
    private final Handler mHandler;

    /**
     * Tracks one finger from its down event to its up or cancel, including whether it has turned
     * into a swipe.
     */
    class Pointer {
        int mInitialFret = NOT_FOUND;
        int mIninitalString = NOT_FOUND;

        private int mLastFret = NOT_FOUND;
        private int mLastString = NOT_FOUND;
        private float mInitialY;

        private Runnable mReleaseRunnable;

        private boolean mSwipe;

        private Pointer() {
        }

        void onTouchEvent(float x, float y, int event) {
            int fret = getFret((int) x);
            int string = getString((int) y);
            StringModel stringModel = mHolder.getGuitarController().getGuitarModel().getStringModel(string);
            int chordFret;
            // A chord fret on the touched string replaces the touched fret, so a touch anywhere
            // along that string plays the chord note.
            if (stringModel != null && (chordFret = stringModel.getChordFret()) != StringModel.CHORD_NOT_SET)
            {
                fret = chordFret;
            }


            PatternPlayer patternPlayer = mHolder.getGuitarController().getPatternPlayer();
            switch (event) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    //init
                    mInitialY = y;
                    mInitialFret = fret;
                    mIninitalString = string;

                    // A down event outside the grid sets nothing in motion; later moves can still
                    // strum once a swipe starts.
                    if (mInitialFret != NOT_FOUND && mIninitalString != NOT_FOUND) {
                        int rootNote = getMidiNote(mInitialFret, mIninitalString);

                        // When the pattern player can play, it takes priority and the touch only
                        // supplies its root note.
                        if (patternPlayer.canPlay()) {
                            Log.d(TAG, "Starting playing pattern with root note " + rootNote);
                            patternPlayer.requestStart(rootNote);
                        }
                        else {
                            // On an already pressed fret the release is delayed rather than
                            // immediate, leaving time for a swipe to turn it into a strum.
                            if(isFretPressed(fret, string)) {
                                mReleaseRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        release(mInitialFret, mIninitalString);
                                    }
                                };

                                mHandler.postDelayed(mReleaseRunnable, INITIAL_EVENT_DELAY);
                            }
                            else {
                                strum(mInitialFret, mIninitalString);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Swipe mode is entered at most once per pointer, when the vertical distance
                    // from the down position passes the threshold.
                    if (!mSwipe && swipeTresholdExceeded(y)) {
                        mSwipe = true;
                        if (mReleaseRunnable != null && !patternPlayer.isPlaying()) {
                                //cancel the delayed release and strum in initial position
                                mHandler.removeCallbacks(mReleaseRunnable);
                                strum(mInitialFret, mIninitalString);
                        }
                    }

                    if (!patternPlayer.isPlaying()) {
                        if (mSwipe && fret != NOT_FOUND && string != NOT_FOUND) {
                            // The last cell is recorded on the down event too, so the first move
                            // inside the starting cell does not strum it a second time.
                            if (fret != mLastFret || string != mLastString) // prevent from repeated strum in same location, this also applies to the initial fret
                            {

                                strum(fret, string);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                // Without a swipe, lifting the finger releases the starting cell at once. Any
                // delayed release is removed first so that it does not run a second time.
                case MotionEvent.ACTION_CANCEL: {
                    //release - stop: If the swipe did not happen, release in initial position
                    if (!mSwipe && mInitialFret != NOT_FOUND && mIninitalString != NOT_FOUND) {
                        // After a swipe, nothing is released here, because the strums already
                        // happened during the moves. A delayed release still posted is dropped.
                        if (mReleaseRunnable != null)
                            mHandler.removeCallbacks(mReleaseRunnable);
                        release(mInitialFret, mIninitalString);
                    }
                    break;
                }

                default: {//ignore
                }
            }


            // Recorded after every event, including down and up, so the move check always compares
            // with the previous sample.
            mLastFret = fret;
            mLastString = string;
        }

        /**
         * Only vertical distance counts. For example, with a threshold of 30 px and a down at y =
         * 100, a move to y = 131 gives 31, which exceeds it.
         */
        boolean swipeTresholdExceeded(float y) {
            float absY = Math.abs(y - mInitialY);
            boolean exceeded = absY > mSwipeTreshold;
            if (exceeded) {
                Log.d(TAG, String.format("Threshold exceeded, y %f, mInitialY %f, abs %f", y, mInitialY, absY));
            }
            return exceeded;
        }
    }

    public FretboardController(Context context, GuitarController.Holder holder) {
        mHolder = holder;
        mHandler = new Handler(Looper.getMainLooper());
        mSwipeTreshold = context.getResources().getDimensionPixelSize(R.dimen.string_swipe_threshold);
    }

    private boolean isFretPressed(int fret, int stringId) {
        StringModel stringModel = mHolder.getGuitarController().getGuitarModel().getStringModel(stringId);
        return stringModel.isFretPressed(fret);

    }

    private int getMidiNote(int fret, int stringId) {
        StringModel stringModel = mHolder.getGuitarController().getGuitarModel().getStringModel(stringId);
        return stringModel.getMidiNoteForFret(fret);
    }


    /**
     * The comparator looks only at left edges, so lower() returns the column whose left edge is
     * the greatest one strictly below x, and x must also lie before its right edge. With columns
     * [0,100) and [100,200), x = 150 gives column 1. x = 100 gets column 0, fails 100 < 100, and
     * returns NOT_FOUND.
     */
    private int getFret(int x) {
        mHelperPair.lowerBoundary = x;
        mHelperPair.higherBoundary = x;
        Location f = (Location) mFrets.lower(mHelperPair);
        return f != null && x < f.higherBoundary ? f.id : NOT_FOUND;
    }

    /**
     * With rows sorted by bottom edge descending, lower() returns the row with the smallest bottom
     * edge strictly above y, and y must also be below its top. With rows [0,50] and [50,100], y =
     * 70 picks the row with bottom 100, which is id 0 because ids count up from the lowest row on
     * screen.
     */
    private int getString(int y) {
        mHelperPair.lowerBoundary = y;
        mHelperPair.higherBoundary = y;
        Location s = (Location) mStrings.lower(mHelperPair);
        return s != null && y > s.lowerBoundary ? s.id : NOT_FOUND;
    }

    /**
     * Frets outside the visible position are ignored; this can happen when a chord fret replaced
     * the touched one.
     */
    final void release(int fret, int string) {
        GuitarController guitarController = mHolder.getGuitarController();
        GuitarModel guitarModel = guitarController.getGuitarModel();
        StringModel stringModel = guitarModel.getStringModel(string);
        FretboardViewModel.Position position = guitarModel.getFretboardViewModel().getPosition();
        if (stringModel != null && fret >= position.firstVisibleFret && fret <= position.lastVisibleFret)
            guitarController.getStringController(stringModel).release(fret);
    }

    private void strum(int fret, int string) {
        GuitarController guitarController = mHolder.getGuitarController();
        GuitarModel guitarModel = guitarController.getGuitarModel();
        StringModel stringModel = guitarModel.getStringModel(string);
        FretboardViewModel.Position position = guitarModel.getFretboardViewModel().getPosition();
        if (stringModel != null && fret >= position.firstVisibleFret && fret <= position.lastVisibleFret)
            guitarController.getStringController(stringModel).strum(fret);
    }

    /**
     * Child bounds are read as they are, so the views must already be laid out. Each child adds
     * both a column and a row. Ids are assigned in sorted order: fret 0 is the leftmost column and
     * string 0 is the lowest row.
     */
    public void initialize(ViewGroup layout) {

        mFrets.clear();
        mStrings.clear();

        int childrenCount = layout.getChildCount(), i;
        for (i = 0; i < childrenCount; ++i) {
            View f = layout.getChildAt(i);
            mFrets.add(new Location(f.getLeft(), f.getRight()));
            mStrings.add(new Location(f.getTop(), f.getBottom()));
        }

        i = 0;
        Iterator it = mFrets.iterator();
        while (it.hasNext())
            ((Location) it.next()).id = i++;

        i = 0;
        it = mStrings.iterator();
        while (it.hasNext())
            ((Location) it.next()).id = i++;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        onTouchEvent(recyclerView, motionEvent);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        int eventId = motionEvent.getActionMasked();

        //Id of the pointer this action refers to
        final int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());

        // A new down replaces any Pointer left under the same id.
        if(eventId == MotionEvent.ACTION_DOWN || eventId == MotionEvent.ACTION_POINTER_DOWN)
            mPointers[pointerId] = new Pointer();

        int historySize = motionEvent.getHistorySize();
        if (eventId == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                int currentMovedPointerId = motionEvent.getPointerId(i);
                // Batched historical samples are replayed in order before the current one, so a
                // fast swipe still strums each cell it crossed.
                for (int h = 0; h < historySize; h++) {
                    float x = motionEvent.getHistoricalX(i, h);
                    float y = motionEvent.getHistoricalY(i, h);
                    if (mPointers[currentMovedPointerId] != null)
                        mPointers[currentMovedPointerId].onTouchEvent(x, y, eventId);
                    else {
                        Log.e(TAG, String.format("Pointer %d is null!", pointerId));
                    }
                }

                float x = motionEvent.getX(i);
                float y = motionEvent.getY(i);
                if (mPointers[currentMovedPointerId] != null)
                    mPointers[currentMovedPointerId].onTouchEvent(x, y, eventId);
                else {
                    Log.e(TAG, String.format("Pointer %d is null!", pointerId));
                }
            }
        } else {
            float x = motionEvent.getX(motionEvent.getActionIndex());
            float y = motionEvent.getY(motionEvent.getActionIndex());
            if (mPointers[pointerId] != null)
                mPointers[pointerId].onTouchEvent(x, y, eventId);
            else {
                Log.e(TAG, String.format("Pointer %d is null!", pointerId));
            }
        }


        if (eventId == MotionEvent.ACTION_UP || eventId == MotionEvent.ACTION_POINTER_UP
                || eventId == MotionEvent.ACTION_CANCEL) {
            // Cleared only after dispatch, so the Pointer has already handled its own up or
            // cancel.
            mPointers[pointerId] = null; //remove pointer
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
        //Called when a child of RecyclerView does not want it to intercept touch events.
    }
}
