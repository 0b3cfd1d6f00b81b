/*
 * On the dialog's button, clears the activity's managed entries and then reloads the list so the
 * view shows the emptied data.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

class ClearListListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  ClearListListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.clearManaged();
    activity.reloadList();
  }
}
