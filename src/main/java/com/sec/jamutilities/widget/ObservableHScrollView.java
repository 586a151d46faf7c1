/*
 * A HorizontalScrollView that reports every scroll change to one optional listener, skips scrollTo
 * calls aimed at the x it already holds, and can put off a scroll until the next layout pass,
 * together with an action to run after it. onScrollChanged and scrollTo share the last x.
 * scheduleScrollTo stores the pending x and action, and onLayout consumes them.
 */
package com.sec.jamutilities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHScrollView extends HorizontalScrollView {
  public interface OnScrollListener {
    void onScrolled(ObservableHScrollView scrollView,
                    int posX, int posY, int prevX, int prevY);
  }

  private OnScrollListener scrollListener = null;

  /**
   * MIN_VALUE matches no real position, so the first scrollTo always goes through.
   */
  private int lastScrollX = Integer.MIN_VALUE;

  public ObservableHScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnScrollListener(OnScrollListener listener) {
    scrollListener = listener;
  }

  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // User drags and flings bypass scrollTo, so the last x follows every scroll.
    lastScrollX = l;
    if (scrollListener != null) {
      scrollListener.onScrolled(this, l, t, oldl, oldt);
    }
  }

  /**
   * Only x is compared, so a call with the same x but a new y is dropped.
   */
  @Override public void scrollTo(int x, int y) {
    if (x != lastScrollX) {
      lastScrollX = x;
      super.scrollTo(x, y);
    }
  }

  /**
   * -1 means nothing is pending; any negative scheduled value is dropped without scrolling or
   * running the action.
   */
  private int pendingX = -1;
  private Runnable pendingAction = null;

  /**
   * Pending state is cleared whether or not the scroll ran, so each schedule fires at most once.
   */
  private void runPendingScroll() {
    if (pendingX >= 0) {
      scrollTo(pendingX, 0);
      if (pendingAction != null) {
        pendingAction.run();
      }
    }
    pendingX = -1;
    pendingAction = null;
  }

  public void setScheduledScrollTo(int value) {
    scheduleScrollTo(value, null);
  }

  /**
   * A second call before the next layout replaces both the value and the action.
   */
  public void scheduleScrollTo(int value, Runnable runnable) {
    pendingX = value;
    pendingAction = runnable;
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Runs after the children are laid out, so the scroll is measured against the new content
    // width.
    runPendingScroll();
  }
}
