/*
 * Offers each Midi.Tone as a checkable row and checks the row whose tone equals the current guitar
 * model's tone. When the holder reports a new model, the list is redrawn so the check follows that
 * model's tone.
 */
package com.samsung.audiosuite.bassguitar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.samsung.audiosuite.bassguitar.model.GuitarModel;
import com.samsung.audiosuite.bassguitar.model.Midi;

import java.util.Arrays;

public class ToneSelectorAdapter extends ArrayAdapter implements GuitarModel.Holder.Listener {
  private final GuitarModel.Holder mHolder;

  public ToneSelectorAdapter(Context context, int resource, GuitarModel.Holder holder) {
    super(context, resource, Arrays.asList(Midi.Tone.values()));
    mHolder = holder;
    mHolder.addListener(this);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      // The inflated resource must have a CheckBox as its root, because the view is cast to
      // CheckBox below.
      view = super.getView(position, convertView, parent);
    }
    CheckBox checkBox = (CheckBox) view;
    checkBox.setText(((Midi.Tone) getItem(position)).getLabel());

    GuitarModel guitarModel = mHolder.getGuitarModel();

    // The parent must be an AbsListView; its choice state is set on every draw, so only the
    // current tone's row stays checked.
    boolean checked = getItem(position) == guitarModel.getTone();
    ((AbsListView) parent).setItemChecked(position, checked);

    return view;
  }

  @Override
  public void onGuitarModelChanged(GuitarModel oldGuitarModel, GuitarModel newGuitarModel) {
    notifyDataSetChanged();
  }

}
