/*
 * Runnable that, when run, asks the owner's GeneratorService to turn bypass off for the one app it
 * holds.
 */
package com.samsung.android.jam.gen;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;

class BypassTask implements Runnable
{
  final SapaApp app;
  final BypassOffActionDefiner owner;

  BypassTask(BypassOffActionDefiner owner, SapaApp app)
  {
    this.owner = owner;
    this.app = app;
  }

  @Override
  public void run()
  {
    this.owner.service.setBypass(this.app, false, true, true);
  }
}
