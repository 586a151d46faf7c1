/*
 * Measures a checkbox at its background drawable's intrinsic width and height when its layout
 * params ask for wrap_content in both directions and a background is set, ignoring the parent's
 * measure specs in that case. Any other case, including wrap_content in only one direction, uses
 * the standard CheckBox measuring.
 */
package com.sec.jamutilities.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class BackgroundSizedCheckbox extends CheckBox {
  public BackgroundSizedCheckbox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT
        && params.height == ViewGroup.LayoutParams.WRAP_CONTENT
        && getBackground() != null) {
      Drawable bg = getBackground();
      setMeasuredDimension(bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
