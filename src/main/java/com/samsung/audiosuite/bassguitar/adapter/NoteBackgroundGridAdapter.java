/*
 * Drives a grid of fret cells laid out fret by fret, one cell per string, where each cell can show
 * a chord backlight and a pattern playback marker. The adapter registers with the controller
 * holder, and on a controller change it moves its chord listener and player listener from the old
 * controller's strings and pattern player to the new ones. Chord and player callbacks are posted
 * to the main-looper handler, mapped to a grid position through getItemPosition, and refresh only
 * that cell. Binding then reads the chord fret, the visible fret range and the player state to
 * decide which overlays fade in or out.
 */
package com.samsung.audiosuite.bassguitar.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.audiosuite.bassguitar.R;
import com.samsung.audiosuite.bassguitar.controllers.GuitarController;
import com.samsung.audiosuite.bassguitar.controllers.PatternPlayer;
import com.samsung.audiosuite.bassguitar.controllers.PlayerListener;
import com.samsung.audiosuite.bassguitar.model.FretboardViewModel;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.PlayerState;
import com.samsung.audiosuite.bassguitar.model.StringModel;
import com.samsung.audiosuite.bassguitar.view.FadeAnimator;

public class NoteBackgroundGridAdapter extends RecyclerView.Adapter implements GuitarController.Holder.Listener {

  private static final String TAG = "bassguitar:j:" + NoteBackgroundGridAdapter.class.getSimpleName();

  /**
   * Multiplier for item ids, so ids stay distinct only while the fret count is below 1000.
   */
  private static final int STRING_ID_OFFSET = 1000;

  private final StringModel.FretsListener mFretsListener = new ChordListener();

  private final GuitarController.Holder mHolder;

  Handler mHandler = new Handler(Looper.getMainLooper());

  private PlayerListener mPlayerListener = new PlayerListener.SimplePlayerListener() {

    // Refreshes both the cell of the new root note and the cell of the old one on this string, so
    // the marker leaves its old fret and appears on the new one; a note the string cannot play is
    // skipped, and nothing happens when the note is unchanged.
    final void checkPlayerFretsChanged(StringModel stringModel, int playerRootNote, int oldRootNote) {
      if (playerRootNote != oldRootNote) {
        if (stringModel.supportsMidiNote(playerRootNote)) {
          changeItem(stringModel, stringModel.getFretForMidiNote(playerRootNote));
        }
        if (stringModel.supportsMidiNote(oldRootNote)) {
          changeItem(stringModel, stringModel.getFretForMidiNote(oldRootNote));
        }
      }
    }

    @Override
    public void onPlayerStateChanged(final PlayerState playerState, final PlayerState lastState) {
      // Posting to the main-looper handler keeps the adapter notifications on the main thread; the
      // loop checks the next and current root notes separately because either may move on its own.
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          for (StringModel s : getGuitarModel().getStringModels()) {
            checkPlayerFretsChanged(s, playerState.nextRootNote, lastState.nextRootNote);
            checkPlayerFretsChanged(s, playerState.currentRootNote, lastState.currentRootNote);
          }
        }
      });
    }
  };

  public NoteBackgroundGridAdapter(GuitarController.Holder holder) {
    mHolder = holder;
    mHolder.addListener(this);
    setHasStableIds(true);
  }

  private int getFretItemCount() {
    return getGuitarModel().getFretboardViewModel().getNumberOfAllFrets();
  }

  final GuitarModel getGuitarModel() {
    return mHolder.getGuitarController().getGuitarModel();
  }

  /**
   * Refreshes one cell, for example string 0 at fret 2 on a 4-string model, which is position 11.
   */
  private void changeItem(StringModel stringModel, int fret) {
    int position = getItemPosition(stringModel.getId(), fret);
    notifyItemChanged(position);
  }

  /**
   * The backlight shows only on the string's chord fret and only while that fret lies between the
   * first and last visible frets; with frets 0 to 12 visible, a chord fret of 14 stays hidden.
   */
  private void updateChordBacklight(ViewHolder holder, FretboardViewModel.Position position, StringModel stringModel, int fret) {
    boolean showBacklight = stringModel.getChordFret() == fret
            && fret >= position.firstVisibleFret && fret <= position.lastVisibleFret;
    holder.chordBacklightAnimator.run(!showBacklight ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Image level 1 marks the upcoming root note, but only when it differs from the current one;
   * otherwise the current root note gets level 0, and any other cell hides its marker.
   */
  private void updatePlayerIndices(ViewHolder holder, PatternPlayer patternPlayer, StringModel stringModel, int fret) {
    PlayerState playerState = patternPlayer.getPlayerState();
    if (stringModel.supportsMidiNote(playerState.nextRootNote)
            && stringModel.getFretForMidiNote(playerState.nextRootNote) == fret
            && playerState.nextRootNote != playerState.currentRootNote) {
      holder.playbackIndice.setImageLevel(1);
      holder.playbackIndiceAnimator.run(View.VISIBLE);
    } else if (stringModel.supportsMidiNote(playerState.currentRootNote)
            && stringModel.getFretForMidiNote(playerState.currentRootNote) == fret) {
      holder.playbackIndice.setImageLevel(0);
      holder.playbackIndiceAnimator.run(View.VISIBLE);
    } else {
      holder.playbackIndiceAnimator.run(View.INVISIBLE);
    }
  }

  /**
   * Cells are grouped per fret, so integer division by the string count gives the fret: on 4
   * strings, position 11 is fret 2.
   */
  public int getFretForPosition(int position) {
    int stringsPerFret = getGuitarModel().getNumberOfStrings();
    return position / stringsPerFret;
  }

  @Override
  public int getItemCount() {
    // One cell per string per fret, so 4 strings and 20 frets give 80 cells.
    int totalItems = getGuitarModel().getNumberOfStrings() * getFretItemCount();
    return totalItems;
  }

  @Override
  public long getItemId(int position) {
    int fret = getFretForPosition(position);
    int string = getStringForPosition(position);
    return getItemId(string, fret);
  }

  public long getItemId(int string, int fret) {
    // String 2 at fret 5 gives id 2005; ids depend only on string and fret, which keeps them
    // stable as setHasStableIds requires.
    return string * STRING_ID_OFFSET + fret;
  }

  public int getItemPosition(int string, int fret) {
    int stringsPerFret = getGuitarModel().getNumberOfStrings();
    // Strings run in reverse order within a fret, so on 4 strings string 3 sits first and string 0
    // last; string 0 at fret 2 gives 4*2 + 3 = 11.
    return stringsPerFret * fret + (stringsPerFret - 1 - string);
  }

  @Override
  public int getItemViewType(int position) {
    // The positions of fret 0, one per string, use the bridge layout.
    if (getFretForPosition(position) == 0)
      return FretItemType.BRIDGE_FRET_SPACE.getValue();
    else
      return FretItemType.NORMAL_FRET_SPACE.getValue();
  }

  public int getStringForPosition(int position) {
    int stringsPerFret = getGuitarModel().getNumberOfStrings();
    // Inverse of getItemPosition: on 4 strings, position 11 gives 3 - (11 % 4) = 0.
    return (stringsPerFret - 1) - (position % stringsPerFret);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    onBindViewHolder((ViewHolder) viewHolder, position);
  }

  /*TODO consider use payloads to update parts of the view*/
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Full rebind of both overlays from the current model and player state.
    GuitarModel guitarModel = getGuitarModel();
    PatternPlayer patternPlayer = mHolder.getGuitarController().getPatternPlayer();
    int fret = getFretForPosition(position);
    StringModel stringModel = guitarModel.getStringModel(getStringForPosition(position));
    updateChordBacklight(holder, guitarModel.getFretboardViewModel().getPosition(), stringModel, fret);
    updatePlayerIndices(holder, patternPlayer, stringModel, fret);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = null;
    // The view type comes from getItemViewType, so fret 0 cells get the bridge layout and all
    // others the normal one.
    switch (FretItemType.fromInt(viewType)) {
      case NORMAL_FRET_SPACE:
        view = inflater.inflate(R.layout.note_background_normal_item, parent, false);
        break;
      case BRIDGE_FRET_SPACE:
        view = inflater.inflate(R.layout.note_background_bridge_item, parent, false);
        break;
    }
    return new ViewHolder(view);
  }

  @Override
  public void onGuitarControllerChanged(GuitarController oldGuitarController, GuitarController newGuitarController) {
    // Listeners are detached from the old controller before attaching to the new one, so callbacks
    // from the old strings and player can no longer refresh this grid.
    if (oldGuitarController != null) {
      for (StringModel stringModel : oldGuitarController.getGuitarModel().getStringModels()) {
        stringModel.removeFretsListener(mFretsListener);
      }
      oldGuitarController.getPatternPlayer().removePlayerListener(mPlayerListener);
    }

    if (newGuitarController != null) {
      for (StringModel stringModel : newGuitarController.getGuitarModel().getStringModels()) {
        stringModel.addFretsListener(mFretsListener);
      }
      newGuitarController.getPatternPlayer().addPlayerListener(mPlayerListener);
    }
    // Every cell is rebound because the new model may differ in strings, frets and state.
    notifyDataSetChanged();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private final View chordBacklight;
    private final FadeAnimator chordBacklightAnimator;
    private final ImageView playbackIndice;
    private final FadeAnimator playbackIndiceAnimator;

    ViewHolder(View itemView) {
      super(itemView);
      chordBacklight = itemView.findViewById(R.id.chord_backlight);
      chordBacklightAnimator = new FadeAnimator(chordBacklight);
      playbackIndice = (ImageView) itemView.findViewById(R.id.pattern_playback_indice);
      playbackIndiceAnimator = new FadeAnimator(playbackIndice);
    }

  }

  /**
   * Turns a change of a string's chord fret into refreshes of the cell it left and the cell it
   * moved to.
   */
  private class ChordListener extends StringModel.SimpleFretsListener {

    @Override
    public void onChordFretChanged(final StringModel stringModel, final int last, final int current) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          // -1 means no chord fret
          if (last != StringModel.CHORD_NOT_SET) {
            changeItem(stringModel, last);
          }

          if (current != StringModel.CHORD_NOT_SET) {
            changeItem(stringModel, current);
          }
        }
      });
    }

  }

}
