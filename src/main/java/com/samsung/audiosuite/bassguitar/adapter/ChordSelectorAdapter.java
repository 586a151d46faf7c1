/*
 * Shows every chord from Chord.getChordList as a checkable row, checking the one that is the
 * current model's chord and enabling rows only while the model allows chords. It listens to the
 * holder for model swaps, moving its chord listener from the old model to the new one, and any
 * chord change, clear or enable toggle redraws the whole list.
 */
package com.samsung.audiosuite.bassguitar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.samsung.audiosuite.bassguitar.model.Chord;
import com.samsung.audiosuite.bassguitar.model.GuitarModel;

public class ChordSelectorAdapter
        extends ArrayAdapter
        implements GuitarModel.ChordListener, GuitarModel.Holder.Listener {
    private final GuitarModel.Holder mHolder;

    public ChordSelectorAdapter(Context context, int layout, GuitarModel.Holder holder) {
        super(context, layout, Chord.getChordList());
        mHolder = holder;
        mHolder.addListener(this);
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        final View result;
        if (view == null) {
            result = super.getView(index, view, parent);
        } else {
            result = view;
        }

        ((CheckBox) result).setText(getItem(index).toString());

        GuitarModel guitarModel = mHolder.getGuitarModel();
        // Reference comparison, so a row is checked only if it holds the same Chord instance the
        // model returns.
        boolean chordSelected = getItem(index) == guitarModel.getChord();
        result.setEnabled(guitarModel.isChordsEnabled());
        ((AbsListView) parent).setItemChecked(index, chordSelected);

        return result;
    }

    @Override
    public void onChordChanged(Chord chord) {
        notifyDataSetChanged();
    }

    @Override
    public void onChordCleared() {
        notifyDataSetChanged();
    }

    @Override
    public void onChordsEnabledChanged(boolean enabled) {
        notifyDataSetChanged();
    }

    @Override
    public void onGuitarModelChanged(GuitarModel oldModel, GuitarModel newModel) {
        if (oldModel != null) {
            oldModel.removeChordListener(this);
        }

        if (newModel != null) {
            newModel.addChordListener(this);
        }

        notifyDataSetChanged();
    }
}
