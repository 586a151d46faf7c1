/*
 * Shows a dot on each fret cell that is pressed or played, using the same fret-major layout and
 * string-times-1000 item ids as the background grid. The adapter registers with the model holder
 * and, on a model change, moves itself as frets listener from the old model's strings to the new
 * model's strings. Each fret change walks the changed bits and posts a partial refresh carrying
 * the fret's new Boolean state as payload. The payload bind shows the dot and starts its fade
 * straight from that value, while a full bind reads isFretPressed from the string model.
 */
package com.samsung.audiosuite.bassguitar.adapter;

import android.content.Context;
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

import java.util.BitSet;
import java.util.List;

public class NoteGridAdapter extends RecyclerView.Adapter implements GuitarModel.Holder.Listener, StringModel.FretsListener {

  private static final String TAG = "bassguitar:j:" + NoteGridAdapter.class.getSimpleName();

  private static final int STRING_ID_OFFSET = 1000;

  protected final GuitarModel.Holder mHolder;
  protected Handler mHandler;

  public NoteGridAdapter(GuitarModel.Holder holder) {
    mHolder = holder;
    mHolder.addListener(this);
    mHandler = new Handler(Looper.getMainLooper());
    setHasStableIds(true);
  }

  private int getFretItemCount() {
    return mHolder.getGuitarModel().getFretboardViewModel().getNumberOfAllFrets();
  }

  /**
   * Chord fret changes do not affect the dots, so this callback does nothing.
   */
  @Override
  public void onChordFretChanged(StringModel stringModel, int last, int current) {
  }

  /**
   * Visits every set bit of changedFrets; with bits 3 and 7 set, two refreshes are posted. The
   * fret state and position are read now and captured by each runnable, so the posted refresh
   * carries the state as it was when the change was reported.
   */
  private void onFretsChanged(StringModel stringModel, BitSet changedFrets, final BitSet frets) {
    int i = changedFrets.nextSetBit(0);
    while (i != -1) {
      final Boolean fret = frets.get(i);
      final int position = getItemPosition(stringModel.getId(), i);
      Log.v(TAG, "onPressedFretsChanged: position " + position + " id " + getItemId(position) + " " + fret.toString());
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          notifyItemChanged(position, fret);
        }
      });
      i = changedFrets.nextSetBit(i + 1);
    }
  }

  /**
   * An active cell appears at full opacity and at once starts fading to invisible; an inactive
   * cell hides immediately and any running fade is cancelled.
   */
  private void setNoteDotVisibility(ViewHolder viewHolder, boolean active) {
    if (active) {
      viewHolder.mImageView.setAlpha(1.0f);
      viewHolder.mImageView.setVisibility(View.VISIBLE);
      viewHolder.mAnimator.run(View.INVISIBLE);
    } else {
      viewHolder.mImageView.setVisibility(View.INVISIBLE);
      viewHolder.mAnimator.cancel();
    }
  }

  public int getFretForPosition(int position) {
    int stringsPerFret = mHolder.getGuitarModel().getNumberOfStrings();
    return position / stringsPerFret;
  }

  @Override
  public int getItemCount() {
    int totalItems = mHolder.getGuitarModel().getNumberOfStrings() * getFretItemCount();
    return totalItems;
  }

  @Override
  public long getItemId(int position) {
    int fret = getFretForPosition(position);
    int string = getStringForPosition(position);
    return getItemId(string, fret);
  }

  public long getItemId(int string, int fret) {
    return string * STRING_ID_OFFSET + fret;
  }

  public int getItemPosition(int string, int fret) {
    int stringsPerFret = mHolder.getGuitarModel().getNumberOfStrings();
    return stringsPerFret * fret + (stringsPerFret - 1 - string);
  }

  @Override
  public int getItemViewType(int position) {
    // All cells share the single active_grid_item layout.
    return 0;
  }

  public int getStringForPosition(int position) {
    int stringsPerFret = mHolder.getGuitarModel().getNumberOfStrings();
    return (stringsPerFret - 1) - (position % stringsPerFret);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    onBindViewHolder((ViewHolder) viewHolder, position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
    onBindViewHolder((ViewHolder) viewHolder, position, payloads);
  }

  /*TODO consider use payloads to update parts of the view*/
  public void onBindViewHolder(ViewHolder holder, int position) {
    GuitarModel guitarModel = mHolder.getGuitarModel();
    int fret = getFretForPosition(position);
    StringModel stringModel = guitarModel.getStringModel(getStringForPosition(position));
    boolean fretPressed = stringModel.isFretPressed(fret);

    Log.v(TAG, "onBindViewHolder " + position + " active " + fretPressed);
    setNoteDotVisibility(holder, fretPressed);
  }

  public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
    // An empty payload list means a full rebind; otherwise each queued Boolean payload is applied
    // in order, so the last one decides whether the dot shows.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      for (Boolean isPressed : (List<Boolean>) payloads) {
        Log.v(TAG, "onBindViewHolder(2) " + position + " active " + isPressed);
        setNoteDotVisibility(holder, isPressed);
      }
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.active_grid_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onGuitarModelChanged(GuitarModel oldModel, GuitarModel newModel) {
    if (oldModel != null) {
      for (StringModel s : oldModel.getStringModels()) {
        s.removeFretsListener(this);
      }
    }

    if (newModel != null) {
      for (StringModel s : newModel.getStringModels()) {
        s.addFretsListener(this);
      }
    }
    // Rebinding all cells picks up the new model's string and fret counts.
    notifyDataSetChanged();
  }

  @Override
  public void onPlayedFretsChanged(StringModel stringModel, BitSet changedFrets, BitSet frets) {
    onFretsChanged(stringModel, changedFrets, frets);
  }

  @Override
  public void onPressedFretsChanged(final StringModel stringModel, BitSet changedFrets, BitSet frets) {
    onFretsChanged(stringModel, changedFrets, frets);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mImageView;
    private final FadeAnimator mAnimator;

    ViewHolder(View itemView) {
      super(itemView);
      mImageView = (ImageView) itemView.findViewById(R.id.active_grid_image);
      mAnimator = new FadeAnimator(mImageView);
      // This long fade makes a pressed dot linger before it disappears.
      mAnimator.setDuration(5000);
    }

  }

}
