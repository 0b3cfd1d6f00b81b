/*
 * Forwards each click on the view it is attached to to the login activity's attemptAdd.
 */
package com.altanex.droidbox.app;

import android.view.View;

class AddButtonListener implements View.OnClickListener {
  final LoginActivity activity;

  AddButtonListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.attemptAdd();
  }
}
