package com.altanex.droidbox.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the login form and server list while progress is shown,
 * and shows them again otherwise.
 *  
 */
class LoginFormAnimatorListener extends AnimatorListenerAdapter {
  final LoginActivity activity;
  final boolean show;

  LoginFormAnimatorListener(LoginActivity activity, boolean show) {
    this.activity = activity;
    this.show = show;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // This runs when the animation ends, so the form and list stay visible while it plays.
    activity.loginForm.setVisibility(show?View.GONE:View.VISIBLE);
    // Both views follow the same flag, so they are shown and hidden together.
    activity.serverList.setVisibility(show?View.GONE:View.VISIBLE);
  }
}
