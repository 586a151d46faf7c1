/*
 * Turns bypass on for one app instance when the host runs it, reaching the service through its
 * definer and sending the change to both the processor and local status listeners.
 */
package com.samsung.android.jam.gen;

import com.samsung.android.sdk.professionalaudio.app.SapaApp;

class BypassOnRunnable implements Runnable {
  final BypassOnActionDefiner definer;
  final SapaApp app;

  BypassOnRunnable(BypassOnActionDefiner definer, SapaApp app) {
    this.definer = definer;
    this.app = app;
  }

  public void run() {
    this.definer.service.setBypass(this.app, true, true, true);
  }
}
