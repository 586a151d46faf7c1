package com.samsung.android.jamutilities.helper;

import android.util.AttributeSet;

public interface ElementCreator
{
  /**
   * Creates the node for an element with the given tag name and applies its attributes.
   */
  public abstract HelpNode createElement(String name, AttributeSet attrs);
}
