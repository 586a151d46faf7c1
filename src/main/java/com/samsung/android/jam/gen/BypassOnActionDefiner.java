/*
 * Answers every host request for the bypass-on action with a new BypassOnRunnable, which is bound
 * to this definer and the given app; the action id is not used.
 */
package com.samsung.android.jam.gen;

import com.samsung.android.sdk.professionalaudio.app.SapaActionDefinerInterface;
import com.samsung.android.sdk.professionalaudio.app.SapaApp;

class BypassOnActionDefiner implements SapaActionDefinerInterface {
  final GeneratorService service;

  BypassOnActionDefiner(GeneratorService service) {
    this.service = service;
  }

  public Runnable getActionDefinition(SapaApp sapaApp, String actionId) {
    return new BypassOnRunnable(this, sapaApp);
  }
}
