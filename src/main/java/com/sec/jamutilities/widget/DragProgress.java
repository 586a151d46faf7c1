/*
 * Turns a ProgressBar into a control whose public min, max, step and progress are whole units,
 * while the inherited progress and max hold hundredths counted from the minimum. setProgress and
 * adjustProgress end in setProgressAndNotify. That method snaps the value to the step, writes the
 * inherited progress, optionally derives the secondary progress and notifies the change listener.
 * A MoveValidator takes movement deltas together with the bar; the default one is built from the
 * range, and setMin and setMax rebuild it unless a caller supplied its own.
 */
package com.sec.jamutilities.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.sec.jamutilities.R;

public class DragProgress extends ProgressBar {
  public interface MoveValidator {
    public void validate(float dx, float dy, DragProgress progressBar);

    public void reset();
  }

  public static class MoveValidatorFactory {
    public static MoveValidator create(int step, float progressPerPixel) {
      // The argument order is swapped: step comes first here but second in the DragStepListener
      // constructor.
      return new DragStepListener(progressPerPixel, step);
    }
  }

  public void setMoveValidator(MoveValidator v) {
    // A null validator restores the default; setMin and setMax rebuild it on range changes.
    moveValidator = v != null ? v : defaultMoveValidator();
    moveValidatorSet = v != null;
  }

  private MoveValidator defaultMoveValidator() {
    // With r as |max - min| in units, magnitude is ceil(log10 r), and the step is 10 to the power
    // of magnitude minus 2, or 1 when magnitude is 1 or 0. r 100 gives step 1 and 2.5 per pixel, r
    // 1000 gives step 10 and again 2.5, and r 10 gives step 1 and 25.
    int magnitude = (int) Math.ceil(Math.log10(Math.abs(maxScaled / 100 - minScaled / 100)));
    int exp = magnitude >= 2 ?  magnitude - 2 : ( magnitude == 1 ? magnitude - 1 : magnitude);
    int step = (int) Math.pow(10.0, exp);

    return MoveValidatorFactory.create(step, 250.0F / Math.abs(maxScaled / 100 - minScaled / 100) * step);
  }

  MoveValidator moveValidator;

  /**
   * True only while a non-null validator from setMoveValidator is in place, which keeps setMin and
   * setMax from replacing it.
   */
  private boolean moveValidatorSet = false;

  public interface OnDragProgressChangeListener {
    void onProgressChanged(DragProgress bar, int progress, boolean fromUser);

    void onStartDrag(DragProgress bar);

    void onStopDrag(DragProgress bar);
  }

  OnDragProgressChangeListener changeListener;
  private int minScaled = 0;
  private int maxScaled = 10000;
  private float secondaryRatio;
  /**
   * Hundredths, like the progress; setStep keeps it positive and non-zero.
   */
  private int step = 100;
  private boolean autoSecondary;
  volatile boolean dragging = false;
  /**
   * Always equals the inherited max; setMin and setMax recompute it.
   */
  private int range = maxScaled - minScaled;

  public DragProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Public units, as setMax takes them; super.getMax() is the internal range.
    int defMax = getMax();

    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs, R.styleable.DragProgress, 0, 0);

    try {
      setMin(a.getInt(R.styleable.DragProgress_min, 0));
      setMax(a.getInt(R.styleable.DragProgress_max, defMax));
      setStep(a.getInt(R.styleable.DragProgress_step, 1));
      secondaryRatio = a.getFloat(R.styleable.DragProgress_secondary_progress_ratio, 0.f);
      mode = a.getInt(R.styleable.DragProgress_mode, 1);
      reverseCount  = a.getBoolean(R.styleable.DragProgress_sec_progress_reverse_count, false);
      autoSecondary = a.getBoolean(R.styleable.DragProgress_auto_sec_progress, false);
    } finally {
      a.recycle();
    }

    moveValidator = defaultMoveValidator();

    // Reapplies the current progress now that autoSecondary, mode and the ratio are known, so the
    // secondary progress is right from the start.
    setSuperProgress(super.getProgress());
    // mutate gives this bar its own drawable state, so level changes do not show on other views
    // that use the same drawable resource.
    setProgressDrawable(getProgressDrawable().mutate());
  }

  private int toStep(int progress) {
    // Example with min 5 and step 1: minScaled is 500 and step is 100, so 1250 becomes 750 and
    // then 700. Java's % keeps the sign, so values below the minimum round toward zero.
    progress -= minScaled;
    if (step == 0) {
      step = 1;
    }
    return progress - progress % step;
  }

  private int toRaw(int progress) {
    return minScaled + progress;
  }

  private void setProgressAndNotify(int progress) {
    // A value that snaps to the current progress causes no write and no callback.
    progress = toStep(progress);

    if (progress != super.getProgress()) {
      setSuperProgress(progress);

      if (changeListener != null) {
        changeListener.onProgressChanged(this, getProgress(), dragging);
      }
    }
  }

  private void setSuperProgress(int progress) {
    super.setProgress(progress);
    if (autoSecondary) {
      switch (mode) {
        case 1:
          int secondary;
          if (!reverseCount) {
            // With range 1000 and ratio 0.5, progress 300 gives 150, capped at 500. In reverse
            // count it gives 850, floored at 500. Modes other than 1 leave the secondary progress
            // untouched.
            secondary = (int) (progress * secondaryRatio);
            super.setSecondaryProgress((int) (secondary <= (range * secondaryRatio) ?
                                              secondary : (range * secondaryRatio)));
          } else {
            secondary = (int) (range - progress * secondaryRatio);
            super.setSecondaryProgress((int) (secondary >= (range * (1 - secondaryRatio)) ?
                                              secondary : (range * (1 - secondaryRatio))));
          }
          break;

        default:
      }
    }
  }

  public void adjustProgress(int delta) {
    // The delta is in units. Scaled to hundredths, it is cut toward zero to a multiple of step and
    // then snapped again: with step 500, a delta of 7 gives 700 - 200 = 500.
    setProgressAndNotify(toRaw(super.getProgress()) + (100 * delta -100 * delta % step));
  }

  public int getMax() {
    return maxScaled / 100;
  }

  public int getMin() {
    return minScaled / 100;
  }

  public synchronized int getProgress() {
    // With min 5, an inherited progress of 300 reads as (500 + 300) / 100 = 8.
    return toRaw(super.getProgress())  / 100;
  }

  private View.OnTouchListener touchListener = new DragProgressTouchListener(this);

  @Override public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    // The inherited handling always runs first; a disabled bar then reports the event as
    // unhandled, and an enabled one returns the touch listener's answer.
    return !isEnabled() ? false : touchListener.onTouch(this, event);
  }

  @Deprecated public void setControllView(View arrow) { }

  public synchronized void setMax(int max) {
    maxScaled = max * 100;
    range     = maxScaled - minScaled;
    super.setMax(range);
    if (!moveValidatorSet) {
      moveValidator = defaultMoveValidator();
    }
  }

  public void setMin(int min) {
    minScaled = min * 100;
    range     = maxScaled - minScaled;
    super.setMax(maxScaled - minScaled);
    if (!moveValidatorSet) {
      moveValidator = defaultMoveValidator();
    }
  }

  public void setOnDragProgressChangeListener(OnDragProgressChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  public synchronized void setProgress(int progress) {
    setProgressAndNotify(progress * 100);
  }

  public void setStep(int step) {
    // Zero becomes one unit and negative steps are made positive, so setStep(-5) stores 500.
    if (step == 0) {
      this.step = 100;
    } else {
      this.step = Math.abs(step * 100);
    }
  }

  private int mode;
  private boolean reverseCount;
}
