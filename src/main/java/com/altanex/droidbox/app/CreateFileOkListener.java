/*
 * Turns the name typed in the create-file dialog into a file in the chooser's current directory
 * and reports it as the selected file.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class CreateFileOkListener implements DialogInterface.OnClickListener {
  final CreateFileClickListener owner;
  final EditText input;

  CreateFileOkListener(CreateFileClickListener owner, EditText input) {
    this.owner = owner;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String name = input.getText().toString();
    if(name != null && name.length() > 0) {
      // An empty name reports nothing. With currentDir /sdcard and name out.txt, the callbacks
      // receive /sdcard/out.txt, which need not exist yet.
      owner.controller.notifyFileSelected(new File(owner.controller.currentDir.getPath() + "/" + name));
    }
  }
}
