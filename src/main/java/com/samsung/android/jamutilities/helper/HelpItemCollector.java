/*
 * Walks the view tree under the root found by the jam-control ViewFinder and makes a help item
 * from each visible view that has a non-empty content description. Each collect call replaces the
 * list that getItems returns.
 */
package com.samsung.android.jamutilities.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.samsung.android.jamutilities.helper.tree.HelpItemViewProvider;
import com.samsung.android.jamutilities.helper.tree.PinnedHelper;
import com.samsung.android.jamutilities.helper.viewfinder.ViewFinder;
import com.samsung.android.jamutilities.helper.viewfinder.ViewFinders;

import java.util.ArrayList;
import java.util.List;

public class HelpItemCollector
{
  private ViewFinder rootProvider = ViewFinders.createJamControlFinder();
  List<HelpItemViewProvider> items = new ArrayList();

  private void collectItems(ViewGroup root, Window window)
  {
    if (root != null)
    {
      for (int i = 0; i < root.getChildCount(); i++)
      {
        View current = root.getChildAt(i);
        if (current.getVisibility() == View.VISIBLE)
        {
          CharSequence cd = current.getContentDescription();
          // A view without a description is searched through if it is a ViewGroup. A described
          // group becomes one item, and its children are not visited. Hidden views are skipped
          // along with their whole subtree.
          if ((cd == null) || (cd.length() == 0))
          {
            if ((current instanceof ViewGroup))
              collectItems((ViewGroup)current, window);
          }
          else
            this.items.add(new ContentDescriptionItem(current, cd));
        }
      }
    }
  }

  public List<HelpItemViewProvider> getItems()
  {
    return this.items;
  }

  public void collect(Window window)
  {
    ViewGroup viewRoot = (ViewGroup)this.rootProvider.findView(window);
    this.items = new ArrayList();
    collectItems(viewRoot, window);
  }

  /**
   * Help item whose text is the view's description and whose anchor is the view itself.
   */
  class ContentDescriptionItem extends PinnedHelper
  {
    ContentDescriptionItem(View view, CharSequence contentDescription)
    {
      this.textSource = new TextHelpItem(this, HelpItemCollector.this, contentDescription);
      this.anchorFinder = new ViewHighlightSource(this, HelpItemCollector.this, view);
    }
  }
}
