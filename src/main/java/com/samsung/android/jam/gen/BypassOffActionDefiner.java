/*
 * Answers every host request for the bypass-off action with a new BypassTask, which is built from
 * this definer and the given app; the action id is not used.
 */
package com.samsung.android.jam.gen;

import com.samsung.android.sdk.professionalaudio.app.SapaActionDefinerInterface;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;

class BypassOffActionDefiner implements SapaActionDefinerInterface {
  final GeneratorService service;

  BypassOffActionDefiner(GeneratorService service) {
    this.service = service;
  }

  public Runnable getActionDefinition(SapaApp sapaApp, String actionId) {
    return new BypassTask(this, sapaApp);
  }
}
