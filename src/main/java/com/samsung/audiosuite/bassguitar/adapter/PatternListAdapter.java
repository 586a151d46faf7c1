/*
 * Lists patterns as fixed-width toggle views, each reflecting that pattern's state in the current
 * pattern player. A click goes to onPatternClick, which asks the player to stop, queue or dequeue
 * the pattern. State changes reported by the player are mapped to the pattern's index in the list
 * and posted as a single-item refresh. The player listener follows the holder's controller
 * changes, and setData swaps the list and rebinds every item.
 */
package com.samsung.audiosuite.bassguitar.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.controllers.GuitarController;
import com.samsung.audiosuite.bassguitar.controllers.PatternPlayer;
import com.samsung.audiosuite.bassguitar.controllers.PlayerListener;
import com.samsung.audiosuite.bassguitar.model.PatternModel;
import com.samsung.audiosuite.bassguitar.model.PatternState;
import com.samsung.audiosuite.bassguitar.view.PatternView;

import java.util.Collections;
import java.util.List;

public class PatternListAdapter extends RecyclerView.Adapter implements GuitarController.Holder.Listener {

  private static final String TAG = "bassguitar:j:" + PatternListAdapter.class.getSimpleName();

  /**
   * Static, so the width passed to the most recent constructor applies to every ViewHolder created
   * afterwards, in any instance.
   */
  private static int sChildWidth;

  private final Handler mHandler;
  private List mPatterns = Collections.emptyList();
  private final GuitarController.Holder mHolder;

  public PatternListAdapter(GuitarController.Holder holder, int childWidth) {
    mHolder = holder;
    mHolder.addListener(this);
    mHandler = new Handler(Looper.getMainLooper());
    sChildWidth = childWidth;
    setHasStableIds(true);
  }

  final void onPatternClick(ViewHolder holder) {
    PatternPlayer patternPlayer = mHolder.getGuitarController().getPatternPlayer();
    // Short-circuit order matters: if stopIfPlayed returns true nothing else runs, otherwise
    // addToQueueIfAbsent is tried, and only when both return false is the pattern removed from the
    // queue.
    if (patternPlayer.stopIfPlayed(holder.info) || patternPlayer.addToQueueIfAbsent(holder.info)) {
      return;
    }
    patternPlayer.removeFromQueue(holder.info);
  }

  @Override
  public int getItemCount() {
    return mPatterns.size();
  }

  @Override
  public long getItemId(int position) {
    // Stable ids come from the pattern itself, so they stay correct only while ids within the list
    // are unique.
    return ((PatternModel) mPatterns.get(position)).getId();
  }

  public void notifyItemChanged(PatternModel patternModel) {
    // The index is looked up now rather than inside the runnable; a pattern that is not in the
    // list is ignored.
    final int index = mPatterns.indexOf(patternModel);
    if (index >= 0) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          notifyItemChanged(index);
        }
      });
    }
  }

  private PlayerListener mPlayerListener = new PlayerListener.SimplePlayerListener() {
    @Override
    public void onPatternStateChanged(PatternModel patternModel, PatternState nextPatternState, PatternState lastPatternState) {
      notifyItemChanged(patternModel);
    }
  };

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    onBindViewHolder((ViewHolder) viewHolder, position);
  }

  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.info = (PatternModel) mPatterns.get(position);
    PatternModel info = holder.info;
    PatternView patternView = holder.patternView;
    patternView.setTitle(info.toString());
    PatternPlayer player = mHolder.getGuitarController().getPatternPlayer();
    PatternState state = player.getPatternState(info);
    // A pattern counts as checked while it is playing or queued, and the display modes take
    // priority in order: looped playback, then playing, then queued with its order, then idle.
    boolean checked = state.played || state.queued;
    patternView.setChecked(checked);
    patternView.setProgress(state.progress);

    if(state.played && state.looped)
      patternView.setLooped();
    else if (state.played)
      patternView.setPlaying();
    else if(state.queued)
      patternView.setQueued(state.order);
    else
      patternView.setIdle();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final PatternView patternView = (PatternView) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.pattern_layout, parent, false);
    final ViewHolder holder = new ViewHolder(patternView);
    // The listener captures the holder rather than a pattern, so a click acts on whichever pattern
    // was last bound to that holder.
    patternView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onPatternClick(holder);
          }
        }
    );
    return holder;
  }

  @Override
  public void onGuitarControllerChanged(GuitarController oldGuitarController, GuitarController newGuitarController) {
    if (oldGuitarController != null) {
      oldGuitarController.getPatternPlayer().removePlayerListener(mPlayerListener);
    }

    if (newGuitarController != null) {
      newGuitarController.getPatternPlayer().addPlayerListener(mPlayerListener);
    }
    notifyDataSetChanged();
  }

  public void setData(List patterns) {
    // The list is kept by reference and every item is rebound.
    this.mPatterns = patterns;
    notifyDataSetChanged();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    PatternModel info;
    PatternView patternView;

    public ViewHolder(PatternView patternView) {
      super(patternView);
      this.patternView = patternView;
      this.patternView.getLayoutParams().width = sChildWidth;
    }

  }

}
