/*
 * Negative button of the create-file dialog; it does nothing, so pressing it only closes the
 * dialog.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

class CreateFileCancelListener implements DialogInterface.OnClickListener {
  final CreateFileClickListener owner;

  CreateFileCancelListener(CreateFileClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) { }
}
