/*
 * Feeds a FrameLayout's touch stream into a GestureDetector and a ScaleGestureDetector, whose
 * callbacks pass through two small wrappers to listeners that can be set or swapped at any time.
 * dispatchTouchEvent shifts each event left by an offset, which is either a pixel count or a
 * fraction of the width. It hands the event to both detectors only when the event lies right of
 * that offset, then restores the coordinates and passes the event to the children as usual. Once a
 * second finger goes down, the gesture is claimed for this view until the next first-finger down.
 */
package com.sec.jamutilities.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * A FrameLayout wrapper that feeds touch events to a gesture and a scale detector
 * and dispatches all gestures and scale events to optional listeners.
 * A horizontal area on the left of the overlay is left untouched for this view.
 */
public class BasicGestureOverlayView extends FrameLayout {
  /**
   * Sits between the detector and the caller's listener, because the detector is built once in the
   * constructor around this wrapper; setting a listener later only swaps the field. With no
   * listener, every callback reports the event as not consumed.
   */
  private static class GestureListenerWrapper implements GestureDetector.OnGestureListener {
    private GestureDetector.OnGestureListener listener = null;
    public boolean onDown(MotionEvent e) {
      return listener != null ? listener.onDown(e) : false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // Fling and scroll are forwarded only when both the start event and the current event are
      // present; otherwise they report false.
      return (listener != null && e1 != null && e2 != null) ?
             listener.onFling(e1, e2, velocityX, velocityY) : false;
    }

    public void onLongPress(MotionEvent e) {
      if (listener != null) {
        listener.onLongPress(e);
      }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return (listener != null && e1 != null && e2 != null) ?
          listener.onScroll(e1, e2, distanceX, distanceY) : false;
    }

    public void onShowPress(MotionEvent e) {
      if (listener != null) {
        listener.onShowPress(e);
      }
    }

    public boolean onSingleTapUp(MotionEvent e) {
      return listener != null ? listener.onSingleTapUp(e) : false;
    }
  }

  /**
   * Plays the same role for the scale detector: the detector is created once, and
   * setOnScaleGestureListener only swaps this wrapper's listener field.
   */
  private static class ScaleListenerWrapper implements ScaleGestureDetector.OnScaleGestureListener {
    private ScaleGestureDetector.OnScaleGestureListener listener = null;

    public boolean onScale(ScaleGestureDetector detector) {
      return listener != null ? listener.onScale(detector) : false;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
      return listener != null ? listener.onScaleBegin(detector) : false;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
      if (listener != null) {
        listener.onScaleEnd(detector);
      }
    }
  }

  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;
  private GestureListenerWrapper gestureWrapper = new GestureListenerWrapper();
  private ScaleListenerWrapper scaleWrapper;
  /**
   * True from the first ACTION_POINTER_DOWN until the next ACTION_DOWN, so it covers the rest of a
   * multi-finger gesture.
   */
  private boolean multiTouch;
  /**
   * Pixel offset; any value above zero takes precedence over touchOffsetPart.
   */
  private int touchOffsetX;
  /**
   * Fraction of the current width, used as the offset only while touchOffsetX is zero or below.
   */
  private float touchOffsetPart;

  public BasicGestureOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    gestureDetector = new GestureDetector(context, gestureWrapper);
    scaleWrapper = new ScaleListenerWrapper();
    scaleDetector = new ScaleGestureDetector(context, scaleWrapper);
    multiTouch = false;
    touchOffsetPart = 0.f;
    touchOffsetX = 0;
    setBackgroundColor(Color.TRANSPARENT);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // For example, with touchOffsetX 0, a part of 0.25 and a width of 800, the offset is 200. A
    // touch at x 150 skips the detectors, while one at x 300 reaches them as x 100.
    float offsetX = (touchOffsetX > 0) ? touchOffsetX : touchOffsetPart * getWidth();
    // Only the x of the event's first pointer is compared with the offset.
    if (ev.getX() >= offsetX) {
      ev.offsetLocation(-offsetX, 0);
      gestureDetector.onTouchEvent(ev);
      scaleDetector.onTouchEvent(ev);
      // The shift is undone because the same event object goes on to the children below; left
      // shifted, their touches would land in the wrong place.
      ev.offsetLocation(offsetX, 0);
    }

    // This runs after the detectors have seen the event, so the flag only affects what this
    // dispatch returns.
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        multiTouch = false;
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        multiTouch = true;
        break;
    }

    // During a multi-finger gesture the children still receive the event, but true is returned
    // whatever they answer, so this view keeps getting the rest of the gesture.
    if (multiTouch) {
      super.dispatchTouchEvent(ev);
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Sets an OnGestureListener which will be notified after the gestures have
   * been detected.
   * @param listener The listener of type OnGestureListener
   */
  public void setOnGestureListener(GestureDetector.OnGestureListener listener) {
    // Takes effect from the next detector callback; null stops forwarding.
    gestureWrapper.listener = listener;
  }

  /**
   * Registers an OnScaleGestureListener
   * @param listener The listener of type OnScaleGestureListener
   */
  public void setOnScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener) {
    // Takes effect from the next scale callback; null stops forwarding.
    scaleWrapper.listener = listener;
  }

  public void setTouchOffsetX(int offset) {
    touchOffsetX = offset;
  }

  public void setTouchOffsetXPart(float part) {
    touchOffsetPart = part;
  }
}
