/*
 * At the end of an animation, shows the activity's progress view when show is true and hides it
 * otherwise, the opposite of LoginFormAnimatorListener's effect on the form.
 */
package com.altanex.droidbox.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressAnimatorListener extends AnimatorListenerAdapter {
  final LoginActivity activity;
  final boolean show;

  ProgressAnimatorListener(LoginActivity activity, boolean show) {
    this.activity = activity;
    this.show = show;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.progressView.setVisibility(show?View.VISIBLE:View.GONE);
  }
}
