/*
 * Feeds the bass string rows of a RecyclerView from the guitar model kept by a GuitarModel.Holder,
 * listing strings top-down so the highest-indexed string takes position 0. The adapter listens to
 * the holder for model swaps and to each string of the current model for state changes. A swap
 * triggers a full refresh, while a state change is posted to the main thread as notifyItemChanged
 * with the new State as payload. Binding reinflates a holder's string layout only when that holder
 * last showed a different string id, then applies the State to the string and blurred images.
 */
package com.samsung.audiosuite.bassguitar.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.StringModel;
import com.samsung.audiosuite.bassguitar.view.FadeAnimator;

import java.util.List;

public class BassStringsAdapter
        extends RecyclerView.Adapter<BassStringsAdapter.BassStringViewHolder>
        implements GuitarModel.Holder.Listener, StringModel.StateListener {
    private static final String TAG = "bassguitar:j:" + BassStringsAdapter.class.getSimpleName();

    /**
     * Source of the current GuitarModel; read on every count, id and bind, so a model swap takes
     * effect on the next refresh.
     */
    protected final GuitarModel.Holder mHolder;
    protected Handler mHandler;

    // indexed by string id, 0 for bottom string
    private static final int[] STRING_LAYOUT_IDS = {
            R.layout.bass_string_e,
            R.layout.bass_string_a,
            R.layout.bass_string_d,
            R.layout.bass_string_g,
    };

    /**
     * Registers with the holder before anything else so later model swaps move the string state
     * listeners; stable ids let RecyclerView match rows by string id across refreshes.
     */
    public BassStringsAdapter(GuitarModel.Holder holder) {
        mHolder = holder;
        mHolder.addListener(this);
        // Bound to the main looper so that state callbacks from any thread reach the adapter on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return mHolder.getGuitarModel().getNumberOfStrings();
    }

    @Override
    public long getItemId(int position) {
        // Positions run in reverse of model indexes: with 4 strings, position 0 maps to index 3
        // and position 3 to index 0.
        GuitarModel model = mHolder.getGuitarModel();

        // return id of the string for that position
        return model.getStringModel(model.getNumberOfStrings() - 1 - position).getId();
    }

    @SuppressWarnings("WeakerAccess")
    public int getItemPosition(long id) {
        // Treats the id as the string's model index and reverses it, e.g. id 0 of 4 strings gives
        // position 3; this inverts getItemId only while ids equal indexes.
        return mHolder.getGuitarModel().getNumberOfStrings() - 1 - (int) id;
    }

    @Override
    public void onBindViewHolder(BassStringViewHolder holder,
                                 int position) {
        GuitarModel guitarModel = mHolder.getGuitarModel();
        // Same reversed mapping as getItemId, from the row position back to the model index.
        StringModel stringModel = guitarModel.getStringModel(getItemCount() - 1 - position);
        StringModel.State state = stringModel.getStringState();

        Log.v(TAG, "onBindViewHolder " + position + " " + state.toString());

        // inflate only if the holder doesn't already show this string
        if (holder.getStringId() != stringModel.getId()) {
            holder.inflate(stringModel);
        }
        // Applied on every full bind, including when the layout was just inflated, so a recycled
        // or fresh holder matches the model.
        holder.updateStringState(state);
    }

    @Override
    public void onBindViewHolder(final BassStringViewHolder holder,
                                 int position,
                                 List payloads) {
        // An empty payload list means RecyclerView wants a full bind, e.g. after
        // notifyDataSetChanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            GuitarModel model = mHolder.getGuitarModel();
            StringModel stringModel = model.getStringModel(getItemCount() - 1 - position);

            // The holder may still show another string if it was recycled, so the layout is
            // swapped before any state is applied.
            if (holder.getStringId() != stringModel.getId()) {
                holder.inflate(stringModel);
            }

            // Payloads are the State objects posted by onStringStateChanged; several can be merged
            // into one bind, and applying them in order leaves the latest state on screen.
            for (Object payload : payloads) {
                StringModel.State state = (StringModel.State) payload;
                Log.v(TAG, "onBindViewHolder(2) " + position + " " + state.toString());
                holder.updateStringState(state);
            }
        }
    }

    @Override
    public BassStringViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only the empty container is created here; the string-specific layout goes in at bind
        // time through BassStringViewHolder.inflate.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.bass_string_layout, parent, false);

        // set up the ViewHolder
        return new BassStringViewHolder(layout);
    }

    @Override
    public void onGuitarModelChanged(GuitarModel oldModel, GuitarModel newModel) {
        // remove state listeners from old model
        if (oldModel != null) {
            // Detaches from the old strings so they stop sending state changes to this adapter.
            for (StringModel s : oldModel.getStringModels()) {
                s.removeStateListener(this);
            }
        }

        // add state listeners to new model
        if (newModel != null) {
            for (StringModel s : newModel.getStringModels()) {
                s.addStateListener(this);
            }
        }

        // in the case of guitar model change, there's no way of telling
        // which strings of the previous guitar model correspond to the new model,
        // so send an update loud and clear
        notifyDataSetChanged();
    }

    @Override
    public void onStringStateChanged(final StringModel stringModel, final StringModel.State state) {
        // Position and name are read at call time for logging; the notification itself recomputes
        // the position when it runs on the main thread.
        Log.v(TAG, "onStringStateChanged: position " + getItemPosition(stringModel.getId()) + " name " + stringModel.getName() + " " + state.toString());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Passing the state as payload makes RecyclerView call the payload bind, which
                // updates only the images without reinflating.
                notifyItemChanged(getItemPosition(stringModel.getId()), state);
            }
        });
    }

    public static class BassStringViewHolder extends RecyclerView.ViewHolder {
        private FadeAnimator mAnimator;
        private ImageView mStringView, mBlurredStringView;
        /**
         * -1 matches no string id, so the first bind of a new holder always inflates.
         */
        private int mStringId = -1;

        public BassStringViewHolder(ViewGroup itemView) {
            super(itemView);
        }

        public int getStringId() {
            return mStringId;
        }

        public void inflate(StringModel stringModel) {
            // A holder that was already inflated holds the old string layout as its first child;
            // removing it keeps one string layout per row.
            if (mStringView != null) {
                ((ViewGroup) itemView).removeViewAt(0);
            }

            Log.d(TAG, "inflating string " + stringModel.getName());
            // The id indexes STRING_LAYOUT_IDS, so it must lie in 0 to 3.
            mStringId = stringModel.getId();

            // With attachToRoot true the inflater returns the item view itself, so the lookups
            // below search the whole row, which holds only the new string layout.
            ViewGroup newView = (ViewGroup) LayoutInflater.from(itemView.getContext()).inflate(
                    STRING_LAYOUT_IDS[mStringId], (ViewGroup) itemView, true);

            mStringView = (ImageView) newView.findViewById(R.id.string_image);
            mBlurredStringView = (ImageView) newView.findViewById(R.id.string_image_blurred);

            // A new animator per inflation targets the blurred image of the layout just inflated.
            mAnimator = new FadeAnimator(mBlurredStringView);
            mAnimator.setDuration(5000);
        }

        public void updateStringState(StringModel.State state) {
            // State can arrive before any inflate; without this guard the switch would touch null
            // views.
            if (mStringView == null) {
                Log.e(TAG, "updateStringState: not inflated");
                return;
            }

            switch (state) {
                case DISABLED:
                    mStringView.setEnabled(false);
                    mAnimator.cancel();
                    mBlurredStringView.setVisibility(View.INVISIBLE);
                    break;
                case ENABLED:
                    mStringView.setEnabled(true);
                    mAnimator.cancel();
                    mBlurredStringView.setVisibility(View.INVISIBLE);
                    break;
                case ACTIVE:
                    // Resetting alpha to full makes a repeated ACTIVE restart the fade from fully
                    // opaque even if an earlier fade was still running.
                    mBlurredStringView.setAlpha(1.f);
                    mBlurredStringView.setVisibility(View.VISIBLE);
                    // Starts the fade on the blurred image, passing INVISIBLE; DISABLED and
                    // ENABLED cancel it and hide the image at once.
                    mAnimator.run(View.INVISIBLE);
                    break;
            }
        }
    }
}
