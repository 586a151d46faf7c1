/*
 * Node of the help tree built by HelpXmlParser, which passes each element's child nodes to it
 * through addChildren.
 */
package com.samsung.android.jamutilities.helper;

import android.util.AttributeSet;

import java.util.Collection;

public abstract interface HelpNode
{
  public abstract void applyAttributes(AttributeSet attrs);

  public abstract void addChildren(Collection<HelpNode> children);
}
