package com.samsung.android.jam.gen;

import android.view.View;

/**
 * Interface for floating controls of generator apps that support saving and loading of presets.
 */
public interface PresetControls {
  void displayHelp(View view);

  /**
   * Preset loading and saving take no arguments, so implementations choose the source and target
   * themselves.
   */
  void loadPreset();

  void savePreset();
}
