/*
 * Forwards each click on its view to the login activity's attemptConnect.
 */
package com.altanex.droidbox.app;

import android.view.View;

class ConnectButtonListener implements View.OnClickListener {
  final LoginActivity activity;

  ConnectButtonListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.attemptConnect();
  }
}
