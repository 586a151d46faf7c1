/*
 * Non-cancelable error dialog that shows either a custom message or the default open-error text,
 * formatted with the app's label. Its single button finishes the hosting activity, and the
 * activity is also finished whenever the fragment pauses.
 */
package com.samsung.android.jamutilities.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import com.sec.jamutilities.R;

public class InvalidRunDialog extends DialogFragment
{
  private TextView messageView;
  private AlertDialog dialog;
  private AlertDialog.Builder builder;
  private String buttonText;
  private String titleText;
  private String customMessage;

  /**
   * The message goes into the fragment arguments, which onCreateDialog reads, so it is available
   * again when the fragment is re-created.
   */
  public static InvalidRunDialog newInstance(String customMessage)
  {
    InvalidRunDialog fragment = new InvalidRunDialog();
    Bundle args = new Bundle();
    args.putString("custom_message", customMessage);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Falls back to default_app_name when the package lookup fails or the loaded label is empty.
   */
  public static String getAppLabel(Activity activity)
  {
    PackageManager packageManager = activity.getPackageManager();
    String appLabel = activity.getString(R.string.default_app_name);
    try
    {
      ApplicationInfo applicationInfo = packageManager.getPackageInfo(activity.getPackageName(), 0).applicationInfo;
      appLabel = applicationInfo.loadLabel(packageManager).toString();
      if ((appLabel == null) || (appLabel.isEmpty())) {
        appLabel = activity.getString(R.string.default_app_name);
      }
    } catch (PackageManager.NameNotFoundException e) {
      appLabel = activity.getString(R.string.default_app_name);
    }
    return appLabel;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    if (getArguments() != null) {
      this.customMessage = getArguments().getString("custom_message");
    }
    String appLabel = getAppLabel(getActivity());
    String fullMessage = (this.customMessage == null) || (this.customMessage.isEmpty()) ? getResources().getString(R.string.standalone_open_error) : this.customMessage;
    // The chosen text serves as a format string with the label as its one argument, so a message
    // like "%s cannot run" gets the app's name in place of %s.
    String messageText = String.format(fullMessage, appLabel);
    this.buttonText = getResources().getString(R.string.invalid_run_dialog_button);
    this.titleText = getResources().getString(R.string.invalid_run_dialog_title);

    this.builder = new AlertDialog.Builder(getActivity());
    this.builder.setTitle(this.titleText);
    this.builder.setMessage(messageText);
    this.builder.setNegativeButton(this.buttonText, new FinishOnClickListener(this));

    // Back presses and outside taps do not dismiss the dialog; only the button, through
    // FinishOnClickListener, closes it.
    setCancelable(false);

    // The dialog is shown here so that its message view exists for the lookup below.
    this.dialog = this.builder.show();

    this.messageView = ((TextView)this.dialog.findViewById(android.R.id.message));
    if (this.messageView != null)
    {
      // Makes links in the message clickable.
      this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
      this.messageView.setGravity(Gravity.CENTER);
    }

    return this.dialog;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    if (!getActivity().isFinishing())
      getActivity().finish();
  }
}
