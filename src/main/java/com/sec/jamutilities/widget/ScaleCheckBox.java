/*
 * onMeasure hands both measure spec modes and sizes to computeDrawableSize. That method keeps each
 * EXACTLY size, derives the other side from the background's intrinsic width-to-height ratio, and
 * uses computeAspectPair when both sides only have an upper limit. Without a background, the
 * standard CheckBox measuring applies.
 */
package com.sec.jamutilities.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.CheckBox;

/**
 * A checkbox that sizes itself after its background drawable, keeping the
 * drawable's aspect ratio within the limits of the measure specs.
 */

public class ScaleCheckBox extends CheckBox {
  public ScaleCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Fits the largest box of the given ratio inside width by height: ratio 1.5 in 120 by 100 gives
   * 120 by 80, and in 200 by 100 gives 150 by 100.
   */
  private static Pair computeAspectPair(int width, int height, float aspectRatio) {
    if (width <= height * aspectRatio) {
      return Pair.create(width, (int) (width / aspectRatio));
    } else {
      return Pair.create((int)(height * aspectRatio), height);
    }
  }

  private static Pair computeDrawableSize(int widthMeasureMode, int sizeWidth,
                                          int heightMeasureMode, int sizeHeight,
                                          Drawable background) {
    int intrinsicWidth = background.getIntrinsicWidth();
    int intrinsicHeight = background.getIntrinsicHeight();
    // The float cast keeps the fraction, so 30 by 20 gives 1.5 rather than 1.
    float drawableRatio = (float) intrinsicWidth / intrinsicHeight;
    if (widthMeasureMode == MeasureSpec.EXACTLY) {
      if (heightMeasureMode == MeasureSpec.EXACTLY) {
        // both sizes are fixed
      } else if (heightMeasureMode == MeasureSpec.AT_MOST) {
        // With width exactly 300 and ratio 1.5, a height limit of 250 gives min(200, 250) = 200,
        // while a limit of 150 keeps 150 and the ratio is not kept.
        sizeHeight = Math.min((int) (sizeWidth / drawableRatio), sizeHeight);
      } else { //MeasureSpec.UNSPECIFIED
        sizeHeight = (int) (sizeWidth / drawableRatio);
      }
    } else if (widthMeasureMode == MeasureSpec.AT_MOST) {
      if (heightMeasureMode == MeasureSpec.EXACTLY) {
        // Mirrors the case above: the height is fixed and the width follows the ratio, capped by
        // its own limit.
        sizeWidth = Math.min((int) (sizeHeight * drawableRatio), sizeWidth);
      } else if (heightMeasureMode == MeasureSpec.AT_MOST) {
        Pair computedAspectPair = computeAspectPair(sizeWidth, sizeHeight, drawableRatio);
        sizeWidth = (int) computedAspectPair.first;
        sizeHeight = (int) computedAspectPair.second;
      } else { // MeasureSpec.UNSPECIFIED
        // The height has no limit, so the width keeps its full upper limit and the height follows
        // it.
        sizeHeight = (int) (sizeWidth / drawableRatio);
      }
    } else { //MeasureSpec.UNSPECIFIED
      if (heightMeasureMode == MeasureSpec.EXACTLY) {
        // With an unspecified width, the width follows the height in both height modes, and an
        // AT_MOST height is used at its full limit.
        sizeWidth = (int) (sizeHeight * drawableRatio);
      } else if (heightMeasureMode == MeasureSpec.AT_MOST) {
        sizeWidth = (int) (sizeHeight * drawableRatio);
      } else { //MeasureSpec.UNSPECIFIED
        // Neither side is constrained, so the drawable's own size is used.
        sizeWidth = intrinsicWidth;
        sizeHeight = intrinsicHeight;
      }
    }

    return Pair.create(sizeWidth, sizeHeight);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    Drawable background = getBackground();
    Pair<Integer, Integer> backgroundSize;
    if (background != null) {
      backgroundSize = computeDrawableSize(widthMode, widthSize, heightMode, heightSize,
                                           background);
    } else {
      backgroundSize = null;
    }
    // backgroundSize is null only when there is no background.
    if (backgroundSize != null) {
      setMeasuredDimension(backgroundSize.first, backgroundSize.second);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
