/*
 * Draws a level meter of cellCount cells, one row or column in mono mode and two in stereo, either
 * stacked upward from the bottom or running left to right, with an oversteer mark after each
 * channel's last cell. The setters turn percentages into lit-cell counts, set an oversteer flag
 * when a percent above 100 changes a level, and request a redraw only after the previous frame was
 * drawn. onDraw picks mono or stereo, which picks the routine for the orientation, and each cell's
 * drawable level marks it as unlit, normal or warning. A touch-down clears the oversteer marks.
 */
package com.sec.jamutilities.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sec.jamutilities.R;

/**
 * Application-specific sequential bar view
 * providing support for oversteer drawing;
 * touching the view clears the oversteer marks
 */
public class VuView extends ImageView {
  /**
   * The ordinal is 0 for mono and 1 for stereo; onMeasure adds one to get the number of channels.
   */
  private enum InputMode {
    MONO, STEREO
  }

  private boolean isVertical;
  private InputMode inputMode;
  private int cellCount;
  private int cellWidth;
  private int cellHeight;
  private int oversteerWidth;
  private int oversteerHeight;

  private int measuredWidth = -1;

  private int measuredHeight = -1;
  private Drawable oversteerDrawable;

  private Drawable cellDrawable;

  private int leftLevel = 0;
  private int rightLevel = 0;

  /**
   * Lit cells at this index or above draw with level 2; the default is 70 percent of the cell
   * count, for example 7 of 10.
   */
  private int warningLevel = 16;

  private boolean overLeft = false;
  private boolean overRight = false;
  private Rect cellBounds;
  private Rect oversteerBounds;
  private Drawable foreground;

  public VuView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                                                             R.styleable.VuView, 0, 0);
    // Index 0 is mono and 1 is stereo; the attribute defaults to stereo.
    inputMode = modeFromIndex(a.getInteger(R.styleable.VuView_input_mode, 1));
    cellCount = a.getInt(R.styleable.VuView_cell_count, 10);
    warningLevel = a.getInt(
        R.styleable.VuView_warning_level, (int) (cellCount * .7));
    cellDrawable = a.getDrawable(R.styleable.VuView_cell_drawable);
    oversteerDrawable = a.getDrawable(R.styleable.VuView_oversteer_drawable);
    foreground = a.getDrawable(R.styleable.VuView_foreground);
    isVertical = a.getBoolean(R.styleable.VuView_isVertical, false);
    // The default oversteer drawable depends on the orientation, and its intrinsic size sets the
    // oversteer box in either case.
    if (oversteerDrawable == null) {
      if (isVertical) {
        oversteerDrawable = getResources().getDrawable(R.drawable.oversteer_vertical_drawable);
      } else {
        oversteerDrawable = getResources().getDrawable(R.drawable.oversteer_drawable);
      }
    }
    oversteerWidth = oversteerDrawable.getIntrinsicWidth();
    oversteerHeight = oversteerDrawable.getIntrinsicHeight();
    // Only the default cell takes its size from dimension resources per orientation; a custom cell
    // uses its intrinsic size in both orientations.
    if (cellDrawable == null) {
      cellDrawable = getResources().getDrawable(R.drawable.vu_cell_drawable);
      Resources resources = context.getResources();
      if (isVertical) { // default size for vertical
        cellWidth = resources.getDimensionPixelSize(R.dimen.default_vertical_cell_width);
        cellHeight = resources.getDimensionPixelSize(R.dimen.default_vertical_cell_height);
      } else { // default size for horizontal
        cellWidth = resources.getDimensionPixelSize(R.dimen.default_horizontal_cell_width);
        cellHeight = resources.getDimensionPixelSize(R.dimen.default_horizontal_cell_height);
      }
    } else {  // use actual cell drawable size and don't care about rotation
      cellWidth = cellDrawable.getIntrinsicWidth();
      cellHeight = cellDrawable.getIntrinsicHeight();
    }
    // Both rects stay at the origin, and the drawing routines move the canvas instead, so each
    // draw lands at the current translation.
    cellBounds = new Rect(0, 0, cellWidth, cellHeight);
    oversteerBounds = new Rect(0, 0, oversteerWidth, oversteerHeight);
  }

  private InputMode modeFromIndex(int index) {
    switch (index) {
      case 0:
        return InputMode.MONO;
      case 1:
        return InputMode.STEREO;
    }
    return null;
  }

  private void drawMono(Canvas canvas) {
    canvas.save();
    cellDrawable.setBounds(cellBounds);
    if (isVertical) {
      drawVerticalMono(canvas);
    } else {
      drawHorizontalMono(canvas);
    }
    canvas.restore();
    // Tells the setters that a frame with their last levels has been drawn, so the next change may
    // post an invalidate.
    drawn = true;
  }

  private void setCellLevel(int index, int level) {
    // With 10 cells, warning level 7 and level 8, indices 0 to 6 get level 1, index 7 gets level
    // 2, and indices 8 and 9 get level 0. A level of 0 leaves every cell unlit.
    if (index > (level - 1)) {
      cellDrawable.setLevel(0);
    } else if (index > (warningLevel - 1)) {
      cellDrawable.setLevel(2);
    } else {
      cellDrawable.setLevel(1);
    }
  }

  private void drawStereo(Canvas canvas) {
    canvas.save();
    cellDrawable.setBounds(cellBounds);

    if (isVertical) {
      drawVerticalStereo(canvas);
    } else {
      drawHorizontalStereo(canvas);
    }

    canvas.restore();
    drawn = true;
  }

  private void drawVerticalMono(Canvas canvas) {
    int paddingLeft = getPaddingLeft();
    int paddingBottom = getPaddingBottom();
    // Starts 2 pixels inside the bottom-left padding corner. Each cell moves up by its height
    // before drawing, so the first cell sits at the bottom and the oversteer mark sits above the
    // last one.
    canvas.translate(2 + paddingLeft, getMeasuredHeight() - paddingBottom - 2);
    for (int i = 0; i < cellCount; ++i) {
      canvas.translate(0, -cellHeight);
      setCellLevel(i, leftLevel);
      cellDrawable.draw(canvas);
    }
    canvas.translate(0, -oversteerHeight);
    oversteerDrawable.setLevel(overLeft ? 1 : 0);
    oversteerDrawable.setBounds(oversteerBounds);
    oversteerDrawable.draw(canvas);
  }

  private void drawHorizontalMono(Canvas canvas) {
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    // Starts 2 pixels inside the top-left padding corner. The canvas moves right after each cell,
    // so the oversteer mark lands just after the last cell.
    canvas.translate(2 + paddingLeft, 2 + paddingTop);
    for (int i = 0; i < cellCount; ++i) {
      setCellLevel(i, leftLevel);
      cellDrawable.draw(canvas);
      canvas.translate(cellWidth, 0);
    }
    oversteerDrawable.setLevel(overLeft ? 1 : 0);
    oversteerDrawable.setBounds(oversteerBounds);
    oversteerDrawable.draw(canvas);
  }

  private void drawVerticalStereo(Canvas canvas) {
    int paddingLeft = getPaddingLeft();
    int paddingBottom = getPaddingBottom();
    canvas.translate(2 + paddingLeft, getMeasuredHeight() - paddingBottom - 2);
    for (int i = 0; i < cellCount; ++i) {
      canvas.translate(0, -cellHeight);
      setCellLevel(i, leftLevel);
      cellDrawable.draw(canvas);
    }
    canvas.translate(0, -oversteerHeight);
    oversteerDrawable.setLevel(overLeft ? 1 : 0);
    oversteerDrawable.setBounds(oversteerBounds);
    oversteerDrawable.draw(canvas);
    // The restore returns to the state saved in drawStereo, and the new save gives drawStereo's
    // closing restore its match; the right column then starts one cell width further right.
    canvas.restore();
    canvas.save();

    canvas.translate(2 + cellWidth + paddingLeft,
                     getMeasuredHeight() - paddingBottom - 2);
    for (int i = 0; i < cellCount; ++i) {
      canvas.translate(0, -cellHeight);
      setCellLevel(i, rightLevel);
      cellDrawable.draw(canvas);
    }
    canvas.translate(0, -oversteerHeight);
    oversteerDrawable.setLevel(overRight ? 1 : 0);
    oversteerDrawable.setBounds(oversteerBounds);
    oversteerDrawable.draw(canvas);
  }

  private void drawHorizontalStereo(Canvas canvas) {
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    // Draw left channel
    canvas.translate(2 + paddingLeft, 2 + paddingTop);
    for (int i = 0; i < cellCount; ++i) {
      setCellLevel(i, leftLevel);
      cellDrawable.draw(canvas);
      canvas.translate(cellWidth, 0);
    }
    oversteerDrawable.setLevel(overLeft ? 1 : 0);
    oversteerDrawable.setBounds(oversteerBounds);
    oversteerDrawable.draw(canvas);
    canvas.restore();
    canvas.save();

    // The second row starts one cell height lower, using the same restore and save pairing as
    // above.
    canvas.translate(2 + paddingLeft, 2 + cellHeight + paddingTop);
    for (int i = 0; i < cellCount; ++i) {
      setCellLevel(i, rightLevel);
      cellDrawable.draw(canvas);
      canvas.translate(cellWidth, 0);
    }
    oversteerDrawable.setLevel(overRight ? 1 : 0);
    oversteerDrawable.setBounds(oversteerBounds);
    oversteerDrawable.draw(canvas);
  }

  /**
   * Sets new Left and Right channel levels as progress percentages
   *
   * @param lpercent the new progress percents for left channel
   * @param rpercent the new progress percents for right channel
   */
  public void setProgressBoth(int lpercent, int rpercent) {
    // Counts use integer division: with 10 cells, 95 percent gives 9, 100 gives 10 and 130 gives
    // 13. The draw loops stop at cellCount, so a count above it just lights every cell.
    targetLeft = cellCount * lpercent / 100;
    targetRight = cellCount * rpercent / 100;
    // Nothing happens when both counts are unchanged, so a repeated percent above 100 sets no
    // flag. A set flag stays until a touch-down clears it.
    if (targetLeft != leftLevel || targetRight != rightLevel) {
      if (lpercent > 100) {
        overLeft = true;
      }

      if (rpercent > 100) {
        overRight = true;
      }

      leftLevel = targetLeft;
      rightLevel = targetRight;

      // Invalidate only once the previous frame has been drawn
      if (drawn) {
        // While a draw is still pending it will pick up these new levels, so posting again adds
        // nothing. postInvalidate can be called from a thread other than the UI thread.
        postInvalidate();
      }
      drawn = false;
    }
  }

  /**
   * False until the first draw, so setters called before the first draw post nothing.
   */
  private boolean drawn;
  private int targetLeft;
  private int targetRight;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The ImageView content is drawn first, then the cells, then the foreground stretched over the
    // whole view.
    switch (inputMode) {
      case MONO:
        drawMono(canvas);
        break;
      case STEREO:
        drawStereo(canvas);
        break;
    }

    if (foreground != null) {
      foreground.setBounds(0, 0, getWidth(), getHeight());
      foreground.draw(canvas);
    }
  }

  @Override
  protected void onMeasure(int widthSpecs, int heightSpec) {
    boolean wrapWidth = false;
    boolean wrapHeight = false;
    ViewGroup.LayoutParams params = super.getLayoutParams();
    // In horizontal stereo with 10 cells of 8 by 6 pixels and a 6-pixel-wide oversteer mark, the
    // width is 6 + 80 + 4 = 90 and the height is 6 * 2 + 4 = 16, plus padding. The 4 is the
    // 2-pixel margin the drawing keeps on each side.
    if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
      if (isVertical) {
        measuredWidth = cellWidth * (inputMode.ordinal() + 1) + 4;
      } else {
        measuredWidth = oversteerWidth + cellCount * cellWidth + 4;
      }
      measuredWidth += getPaddingLeft() + getPaddingRight();

      wrapWidth = true;
    }
    if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      if (isVertical) {
        measuredHeight = oversteerHeight + cellCount * cellHeight + 4;
      } else {
        measuredHeight = cellHeight * (inputMode.ordinal() + 1) + 4;
      }
      measuredHeight += getPaddingTop() + getPaddingBottom();

      wrapHeight = true;
    }
    // If only one side is wrap_content, the computed sizes are discarded and the ImageView
    // measuring applies.
    if (wrapWidth && wrapHeight) {
      setMeasuredDimension(measuredWidth, measuredHeight);
    } else {
      super.onMeasure(widthSpecs, heightSpec);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Any finger-down clears the marks, and the event still goes to the ImageView, whose result is
    // returned.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (overLeft || overRight) {
        overLeft = overRight = false;
        postInvalidate();
      }
    }
    return super.onTouchEvent(ev);
  }

  /**
   * Sets new progress percents for mono mode
   *
   * @param percent the percents for progress
   */
  public void setMonoProgress(int percent) {
    // Changes only the left level and its flag; the right level is untouched and is not drawn in
    // mono mode.
    targetLeft = (cellCount * percent) / 100;
    if ((targetLeft != leftLevel)) {
      if (percent > 100) {
        overLeft = true;
      }
      leftLevel = targetLeft;
      // Invalidate only once the previous frame has been drawn
      if (drawn) {
        postInvalidate();
      }
      drawn = false;
    }
  }

  /**
   * Sets new progress percents for stereo mode changing left channel level
   *
   * @param newLeft the new value for left channel
   */
  public void setProgressLeft(int newLeft) {
    // The right channel is kept by converting its cell count back to a percent, which is never
    // above 100. It is rounded up, so that the percent gives the same cell count again.
    setProgressBoth(newLeft, ((rightLevel * 100 + cellCount - 1) / cellCount));
  }

  /**
   * Sets new progress percents for stereo mode changing right channel level
   *
   * @param newRight the new value for right channel
   */
  public void setProgressRight(int newRight) {
    // For example, with 3 cells and leftLevel 2, (200 + 2) / 3 = 67, and 3 * 67 / 100 gives 2
    // again, while 66 would give 1.
    setProgressBoth(((leftLevel * 100 + cellCount - 1) / cellCount), newRight);
  }
}
