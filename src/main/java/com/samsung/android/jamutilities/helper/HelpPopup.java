/*
 * Shows help text for one selected item view in a single PopupWindow that is created on first use
 * and reused afterwards. show fills the popup from the HelpItem, measures it and places it with
 * PopupPositioner relative to the icon drawn in the item's ImageButton. selectedView tracks the
 * item whose popup is open, and toggle uses that view's selected state to switch the popup off and
 * on.
 */
package com.samsung.android.jamutilities.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.android.jamutilities.helper.position.IconBounds;
import com.samsung.android.jamutilities.helper.position.PopupPositioner;
import com.samsung.android.jamutilities.helper.tree.HelpItem;
import com.sec.jamutilities.R;

public class HelpPopup
{
  private static final String TAG = HelpPopup.class.getSimpleName();
  PopupWindow popupWindow;
  /**
   * Built on the first show from the screen size at that time, and kept afterwards.
   */
  PopupPositioner positionResolver = null;
  /**
   * The view whose popup was shown last; it is deselected when another view is shown, and
   * DismissTouchListener toggles it.
   */
  View selectedView;

  public void dismiss()
  {
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
  }

  public void show(HelpItem helpItem, View itemView)
  {
    if (this.selectedView != null) {
      this.selectedView.setSelected(false);
    }
    // With a null item, show only clears the previous selection and displays nothing.
    if (helpItem != null) {
      this.selectedView = itemView;
      Context context = itemView.getContext();

      View content = null;
      if (this.popupWindow == null)
      {
        this.popupWindow = new PopupWindow(context);

        Resources res = itemView.getResources();
        Drawable bkg = res.getDrawable(R.drawable.helper_text_bkg, null);
        this.popupWindow.setBackgroundDrawable(bkg);
        // Width mode 0 uses the width set explicitly.
        this.popupWindow.setWindowLayoutMode(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Any touch on the popup hides it through toggle.
        this.popupWindow.setTouchInterceptor(new DismissTouchListener(this));
      }
      else
      {
        // An existing popup is dismissed and its content view is passed to createPopupView for
        // reuse.
        this.popupWindow.dismiss();
        content = this.popupWindow.getContentView();
      }

      itemView.setSelected(true);

      int maxWidth = itemView.getResources().getDimensionPixelOffset(R.dimen.helper_layout_width);
      // The maximum width is set before the content view is built; it is narrowed below once the
      // content's size is known.
      this.popupWindow.setWidth(maxWidth);
      content = helpItem.createPopupView(context, content, null);
      this.popupWindow.setContentView(content);
      // The content wraps up to maxWidth. Spec 0 measures the height unspecified.
      content.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), 0);

      JamLog.logDebug(TAG, "measured: (" + content
        .getMeasuredWidth() + ", " + content
        .getMeasuredHeight() + ")");

      // The item view must be an ImageButton; its drawable for the current state gives the icon's
      // size.
      ImageButton imageButton = (ImageButton)itemView;
      Drawable drawable = imageButton.getDrawable().getCurrent();
      int[] sizes = { drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() };

      int[] itemLocation = new int[2];
      itemView.getLocationOnScreen(itemLocation);

      IconBounds iconBounds = new IconBounds();
      // The icon is centered in the view: a view at x=100 that is 80 wide, with a 40-wide icon,
      // gives left = 100 + 40 - 20 = 120.
      iconBounds.left = (itemLocation[0] + itemView.getWidth() / 2 - sizes[0] / 2);
      iconBounds.top = (itemLocation[1] + itemView.getHeight() / 2 - sizes[1] / 2);

      iconBounds.width = sizes[0];
      iconBounds.height = sizes[1];

      Point helperSize = new Point(content.getMeasuredWidth(), content.getMeasuredHeight());

      // Adds the content's padding plus a 50-pixel margin on each axis: measured 200 by 60 with
      // padding 10 on every side gives 270 by 130.
      helperSize.x += content.getPaddingLeft() + content.getPaddingRight() + 50;
      helperSize.y += content.getPaddingTop() + content.getPaddingBottom() + 50;

      // Content at least as wide as maxWidth keeps the width set above.
      if (helperSize.x < maxWidth)
        this.popupWindow.setWidth(helperSize.x);
      if (this.positionResolver == null)
      {
        WindowManager window = (WindowManager)itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        window.getDefaultDisplay().getSize(screenSize);

        this.positionResolver = new PopupPositioner(screenSize);
      }
      Point helperPosition = this.positionResolver.resolvePosition(iconBounds, helperSize);
      // The resolved point is the popup's top-left corner in screen coordinates.
      this.popupWindow.showAtLocation(itemView, Gravity.TOP | Gravity.LEFT, helperPosition.x, helperPosition.y);

      JamLog.logDebug(TAG, "Resolved helper position: (" + helperPosition.x + ", " + helperPosition.y + ")");
    }
  }

  public void toggle(HelpItem helpItem, View itemView)
  {
    // Always dismisses first. A selected view means its popup was open, so a second tap only
    // deselects it, while any other view gets a new popup.
    dismiss();
    if (itemView.isSelected())
      itemView.setSelected(false);
    else
      show(helpItem, itemView);
  }
}
