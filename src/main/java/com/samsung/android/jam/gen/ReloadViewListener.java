/*
 * Reloads the activity's floating controller view each time an animation ends; the start, repeat
 * and cancel callbacks do nothing.
 */
package com.samsung.android.jam.gen;

import android.animation.Animator;

class ReloadViewListener implements Animator.AnimatorListener {
  final BaseActivity activity;

  ReloadViewListener(BaseActivity activity) {
    this.activity = activity;
  }

  public void onAnimationCancel(Animator animator) {
  }

  public void onAnimationEnd(Animator animator) {
    activity.getFloatingController().reloadView();
  }

  public void onAnimationRepeat(Animator animator) {
  }

  public void onAnimationStart(Animator animator) {
  }
}
