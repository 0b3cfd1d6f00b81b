/*
 * At the end of an animation, shows the activity's progress text when show is true and hides it
 * otherwise, matching ProgressAnimatorListener for the progress view.
 */
package com.altanex.droidbox.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressTextAnimatorListener extends AnimatorListenerAdapter {
  final LoginActivity activity;
  final boolean show;

  ProgressTextAnimatorListener(LoginActivity activity, boolean show) {
    this.activity = activity;
    this.show = show;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.progressText.setVisibility(show?View.VISIBLE:View.GONE);
  }
}
