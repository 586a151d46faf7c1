/*
 * Lays out a fretboard as a RecyclerView of alternating frets and fret spaces, a bridge fret and
 * bridge fret space first, with fret count read from resources. Each fret space shows marker views
 * whose visibility comes from per-marker BitSets of fret numbers built in the constructor, and
 * position labels formatted with the space's fret id. Stable ids keep spaces in 0 to count-1 and
 * frets from count upward, so the two kinds never share an id. The adapter follows controller
 * swaps from its holder, moving a frets listener onto the new controller's strings; a changed
 * chord fret then refreshes the old and new fret spaces on the main thread.
 */
package com.samsung.audiosuite.bassguitar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.controllers.GuitarController;
import com.samsung.audiosuite.bassguitar.model.StringModel;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Set;

public class FretboardAdapter extends RecyclerView.Adapter<FretboardAdapter.ViewHolder> implements GuitarController.Holder.Listener {
    private static final String TAG = "bassguitar:j:" + FretboardAdapter.class.getSimpleName();

    /**
     * Maps each marker name from R.array.marker_tags to the set of fret numbers where that marker
     * is shown.
     */
    protected HashMap mMarkerVisibility = new HashMap();
    protected int mFretCount;
    protected Handler mHandler;

    private final GuitarController.Holder mHolder;

    // item indexes:
    // 0 - bridge fret
    // 1 - bridge fret space
    // n*2 - n-th fret
    // n*2+1 - n-th fret space

    public FretboardAdapter(Context context, GuitarController.Holder holder) {
        mHolder = holder;
        mHolder.addListener(this);

        mHandler = new Handler(Looper.getMainLooper());

        Resources r = context.getResources();
        // Total item count follows from this as two items per fret plus one, e.g. 12 frets give 25
        // positions.
        mFretCount = r.getInteger(R.integer.fret_count);

        String[] markers = r.getStringArray(R.array.marker_tags);
        for (CharSequence marker : markers) {
            // Each marker name must also be the name of an int array resource listing the frets
            // that carry the marker.
            int arrayId = r.getIdentifier(marker.toString(), "array", context.getPackageName());
            int[] fretNumbers = r.getIntArray(arrayId);

            BitSet bitSet = new BitSet(mFretCount);

            for (int fret : fretNumbers) {
                // Fret numbers are fret space ids, the same values onBindSpaceViewHolder passes to
                // BitSet.get.
                bitSet.set(fret);
                Log.d(TAG, "added tag " + marker.toString() + " for id " + fret);
            }

            mMarkerVisibility.put(marker.toString(), bitSet);
        }

        // Safe to enable because getItemId gives each position a distinct id, as traced there.
        setHasStableIds(true);
    }

    private void onBindFretViewHolder(FretViewHolder holder, int position) {
        // frets have nothing to bind
    }

    private void onBindSpaceViewHolder(SpaceViewHolder holder, int position) {
        // For a space the id equals its fret number, e.g. position 5 gives 2.
        int fretId = (int) getItemId(position);

        // update markers' visibility
        for (View v : (ArrayList<View>) holder.markers) {
            // The marker view's tag must equal one of the marker names loaded in the constructor
            // to find its BitSet.
            BitSet bitSet = (BitSet) mMarkerVisibility.get(v.getTag().toString());

            if (bitSet.get(fretId)) { // show it
                v.setVisibility(View.VISIBLE);
            } else { // hide it
                v.setVisibility(View.INVISIBLE);
            }
        }

        // apply string format to fret positions
        for (TextView t : (Set<TextView>) holder.labelsAndTexts.keySet()) {
            // Formats from the template text captured when the holder was created, so a recycled
            // holder does not reformat already-formatted text.
            t.setText(String.format((String) holder.labelsAndTexts.get(t), fretId));
        }
    }

    /**
     * Returns the item id of the fret with the given index.
     */
    @SuppressWarnings("WeakerAccess")
    public int getFretItemId(int fret) {
        // Applies the same offset as getItemId for frets, e.g. fret 2 of 12 gets id 14.
        return mFretCount + fret;
    }

    /**
     * Returns the adapter position of the fret space for specified fret id.
     */
    @SuppressWarnings("WeakerAccess")
    public int getFretSpacePosition(int fretId) {
        // Inverse of the space id, which is position / 2: fret id 2 maps back to position 5.
        return fretId * 2 + 1;
    }

    @Override
    public int getItemCount() {
        // 1 bridge fret
        // number of frets * 2 for the fret spaces and the frets after them
        return mFretCount * 2 + 1;
    }

    @Override
    public long getItemId(int position) {
        // fret  0 :   0,  1
        // fret  1 :   2,  3
        // ..

        long id;

        FretItemType itemType = FretItemType.fromInt(getItemViewType(position));
        switch (itemType) {
            case NORMAL_FRET:
            case BRIDGE_FRET:
                // Offsetting by the fret count keeps fret ids apart from space ids: with 12 frets,
                // position 0 gets 12, position 4 gets 14 and the last position 24 gets 24.
                id = mFretCount + position / 2;
                break;

            case NORMAL_FRET_SPACE:
            case BRIDGE_FRET_SPACE:
                // Spaces sit at odd positions, so position 1 gives 0 and position 23 gives 11.
                id = position / 2;
                break;

            default:
                id = -1;
        }

        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and 1 are the bridge fret and bridge space; after them even positions are
        // frets and odd ones are spaces.
        return position == 0
                ? FretItemType.BRIDGE_FRET.getValue()
                : position == 1
                ? FretItemType.BRIDGE_FRET_SPACE.getValue()
                : position % 2 == 0
                ? FretItemType.NORMAL_FRET.getValue()
                : FretItemType.NORMAL_FRET_SPACE.getValue();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast below holds because onCreateViewHolder builds a FretViewHolder for fret types
        // and a SpaceViewHolder for space types.
        FretItemType itemType = FretItemType.fromInt(getItemViewType(position));
        switch (itemType) {
            case NORMAL_FRET:
            case BRIDGE_FRET:
                onBindFretViewHolder((FretViewHolder) holder, position);
                break;

            case NORMAL_FRET_SPACE:
            case BRIDGE_FRET_SPACE:
                onBindSpaceViewHolder((SpaceViewHolder) holder, position);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        ViewHolder result = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type comes from getItemViewType, so it is one of the four constants.
        final FretItemType itemType = FretItemType.fromInt(viewType);
        switch (itemType) {
            case NORMAL_FRET: {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.normal_fret, parent, false);
                result = new FretViewHolder(viewGroup);
            }
            break;

            case BRIDGE_FRET: {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.bridge_fret, parent, false);
                result = new FretViewHolder(viewGroup);
            }
            break;

            case NORMAL_FRET_SPACE: {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.normal_fret_space, parent, false);
                result = new SpaceViewHolder(viewGroup);
            }
            break;

            case BRIDGE_FRET_SPACE: {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.bridge_fret_space, parent, false);
                result = new SpaceViewHolder(viewGroup);
            }
            break;
        }

        return result;
    }

    @Override
    public void onGuitarControllerChanged(
            GuitarController oldController,
            GuitarController newController) {
        // remove frets listeners from old controller's strings
        if (oldController != null) {
            // Detaches from the old controller's strings so their chord fret changes no longer
            // refresh this board.
            for (StringModel s : oldController.getGuitarModel().getStringModels()) {
                s.removeFretsListener(mFretsListener);
            }
        }

        if (newController != null) {
            for (StringModel s : newController.getGuitarModel().getStringModels()) {
                s.addFretsListener(mFretsListener);
            }
        }

        // Markers and labels depend on no controller state, but a full refresh redraws everything
        // for the new controller.
        notifyDataSetChanged();
    }

    public static class FretViewHolder extends ViewHolder {
        public ImageView mImageView;

        FretViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            mImageView = (ImageView) viewGroup.findViewById(R.id.fret_image);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SpaceViewHolder extends ViewHolder {
        /**
         * Maps each label TextView to its original text, which serves as a format template taking
         * the fret id.
         */
        public final HashMap labelsAndTexts;
        public final ArrayList markers;

        SpaceViewHolder(ViewGroup viewGroup) {
            super(viewGroup);

            labelsAndTexts = new HashMap();
            markers = new ArrayList();

            ArrayList<View> textViews = new ArrayList<>();
            // Collects TextViews whose content description contains positionLabel; the text match
            // ignores case.
            viewGroup.findViewsWithText(textViews, "positionLabel", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View v : textViews) {
                TextView t = (TextView) v;
                // Captured once, before any bind changes the text.
                labelsAndTexts.put(t, t.getText().toString());
            }

            // Marker views are found by content description; each one's tag selects its BitSet at
            // bind time.
            viewGroup.findViewsWithText(markers, "marker", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before the
     * adapter registers with the holder.
     */
    private StringModel.FretsListener mFretsListener = new StringModel.SimpleFretsListener() {
        @Override
        public void onChordFretChanged(StringModel stringModel, final int previousFret, final int newFret) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // CHORD_NOT_SET marks no fret, so only a real previous or new fret refreshes
                    // its space; one fret change redraws at most two spaces.
                    if (previousFret != StringModel.CHORD_NOT_SET)
                        FretboardAdapter.this.notifyItemChanged(getFretSpacePosition(previousFret));

                    if (newFret != StringModel.CHORD_NOT_SET)
                        FretboardAdapter.this.notifyItemChanged(getFretSpacePosition(newFret));
                }
            });
        }
    };
}
