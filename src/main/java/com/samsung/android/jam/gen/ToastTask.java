/*
 * Runnable that shows a short toast in the session's context, using a string resource formatted
 * with the service's device name as its only argument.
 */
package com.samsung.android.jam.gen;

import android.widget.Toast;

class ToastTask implements Runnable
{
  final GeneratorService.ProcessorWrapper session;
  final int stringResId;

  ToastTask(GeneratorService.ProcessorWrapper session, int stringResId)
  {
    this.session = session;
    this.stringResId = stringResId;
  }

  @Override
  public void run()
  {
    // A resource without a placeholder is shown unchanged.
    String formattedString = String.format(
            this.session.service.getResources().getString(this.stringResId),
            new Object[] { this.session.service.mDeviceName });

    Toast.makeText(this.session.context, formattedString, Toast.LENGTH_SHORT).show();
  }
}
