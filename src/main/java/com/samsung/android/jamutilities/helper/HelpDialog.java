/*
 * Shows a help overlay: a Dialog whose HelperView gets the items parsed from a help resource plus
 * items collected from the target window, with a quit button placed over a given view. Item clicks
 * go through HelpClickForwarder to the one HelpPopup this class owns, and QuitClickListener closes
 * that popup before the dialog.
 */
package com.samsung.android.jamutilities.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.samsung.android.jamutilities.helper.tree.HelperParser;
import com.sec.jamutilities.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class HelpDialog
{
  Dialog dialog;
  HelperParser loader;
  HelpPopup popup = new HelpPopup();
  private HelperView helpView;
  private Context context;

  public HelpDialog(Context context, int helpResourceId)
  {
    this.loader = HelperParser.create(helpResourceId);
    this.context = context;
    this.dialog = new Dialog(this.context, R.style.HelperDialogTheme);

    // The layout must be set before the help view can be looked up in it.
    this.dialog.setContentView(R.layout.active_helper_dialog);
    this.helpView = ((HelperView)this.dialog.findViewById(R.id.help_view));

    this.helpView.setOnItemClickListener(new HelpClickForwarder(this));
  }

  public void showHelp(Window window, View v)
  {
    try
    {
      List helpItems = new ArrayList();

      // Items are parsed each time showHelp runs, using the target window's context; a parse error
      // is only printed, and the dialog is then not shown.
      helpItems.addAll(this.loader.parse(window.getContext()));

      HelperView parsedItems = (HelperView)window.getDecorView().findViewById(R.id.help_view);

      this.helpView.setHelpItems(helpItems);
      this.helpView.refresh(window);

      View quitView = this.dialog.findViewById(R.id.quit_button);
      if (quitView != null)
        quitView.setOnClickListener(new QuitClickListener(this));
      if (v != null)
      {
        if (quitView != null)
        {
          float size = v.getResources().getDimension(R.dimen.quit_helper_button_size);
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)size, 

            (int)size);
          int[] location = new int[2];
          v.getLocationOnScreen(location);
          // The view's screen coordinates become the button's left and top margins, so the square
          // button lands over that view.
          params.setMargins(location[0], location[1], 0, 0);

          quitView.setLayoutParams(params);
        }
        else
        {
          quitView.setVisibility(View.GONE);
        }
      }
      this.dialog.show();
    }
    catch (XmlPullParserException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
