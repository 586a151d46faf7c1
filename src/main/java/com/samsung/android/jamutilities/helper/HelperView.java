/*
 * RelativeLayout overlay that places a clickable handle view for each help item at that item's
 * location: first the items given through setHelpItems, then the items HelpItemCollector finds in
 * the window. A click on a handle reaches the listener set by setOnItemClickListener, with the
 * handle's item and view.
 */
package com.samsung.android.jamutilities.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.samsung.android.jamutilities.helper.tree.HelpItem;
import com.samsung.android.jamutilities.helper.tree.HelpItemViewProvider;

import java.util.List;

public class HelperView extends RelativeLayout
{
  private HelpItemCollector itemCollector = new HelpItemCollector();
  private List<HelpItemViewProvider> _helpItems;
  private HelperView.OnItemClickListener itemClickListener;

  public HelperView(Context context)
  {
    super(context);
  }

  public HelperView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public HelperView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public void refresh(Window window)
  {
    // Clearing first keeps repeated refreshes from adding handles twice. setHelpItems must have
    // been called before this, since the list is read without a null check.
    removeAllViews();
    for (HelpItemViewProvider item : _helpItems) {
      addItemView(item, window);
    }
    // Collection runs on every refresh, so described views are picked up from the window as it is
    // now.
    this.itemCollector.collect(window);
    for (HelpItemViewProvider item : this.itemCollector.getItems())
      addItemView(item, window);
  }

  public void addItemView(HelpItemViewProvider item, Window window)
  {
    View itemView = item.createHandleView(getContext(), window);
    itemView.setOnClickListener(new HelpItemClickListener(item));
    // A hidden item view gets a listener but is not added.
    if (itemView.getVisibility() == View.VISIBLE)
    {
      // Width and height come from the handle's own layout params, and the item's location becomes
      // the left and top margins.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemView.getLayoutParams());

      int[] pos = new int[2];
      item.getLocation(pos);

      params.setMargins(pos[0], pos[1], 0, 0);
      itemView.setLayoutParams(params);
      addView(itemView);
    }
  }

  public void setHelpItems(List<HelpItemViewProvider> helpItems)
  {
    this._helpItems = helpItems;
  }

  public void setOnItemClickListener(HelperView.OnItemClickListener itemClickListener)
  {
    this.itemClickListener = itemClickListener;
  }

  public static abstract interface OnItemClickListener
  {
    public abstract void onItemClick(HelpItem item, View view);
  }

  private class HelpItemClickListener
          implements View.OnClickListener
  {
    private HelpItem item;

    HelpItemClickListener(HelpItem item)
    {
      this.item = item;
    }

    @Override
    public void onClick(View view) {
      // Without a listener, a click is ignored.
      if (HelperView.this.itemClickListener != null)
        HelperView.this.itemClickListener.onItemClick(this.item, view);
    }
  }
}
