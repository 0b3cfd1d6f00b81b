/*
 * Creates a folder with the typed name in the chooser's current directory and relists that
 * directory so the folder appears. When the name is rejected, it shows a short message instead.
 */
package com.altanex.droidbox.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

class CreateFolderOkListener implements DialogInterface.OnClickListener {
  final CreateFolderClickListener owner;
  final EditText input;
  final Context context;

  CreateFolderOkListener(CreateFolderClickListener owner, EditText input, Context context) {
    this.owner = owner;
    this.input = input;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String name = input.getText().toString();
    if(name != null && name.length() > 0) {
      File newDir = new File(owner.controller.currentDir + "/" + name);
      // A name containing a slash would reach below the current directory rather than name one
      // entry in it, so it is refused before the existence check.
      if(name.contains("/")) {
        Toast.makeText(context, R.string.dialog_export_invalid_name, Toast.LENGTH_SHORT).show();
      } else if(newDir.exists()) {
        Toast.makeText(context, R.string.dialog_export_folder_already_exists, Toast.LENGTH_SHORT).show();
      } else {
        newDir.mkdir();
        // Relisting rebuilds the item views so the new folder shows up.
        owner.controller.listDirectory(owner.controller.currentDir);
      }
    }
  }
}
