/*
 * Mutable box for an icon's left, top, width and height, all zero by default.
 */
package com.samsung.android.jamutilities.helper.position;

public class IconBounds { public int left = 0; public int top = 0; public int width = 0; public int height = 0; }
