/*
 * Negative button of the create-folder dialog; it does nothing, so pressing it only closes the
 * dialog.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

class CreateFolderCancelListener implements DialogInterface.OnClickListener {
  final CreateFolderClickListener owner;

  CreateFolderCancelListener(CreateFolderClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) { }
}
