/*
 * Opens a dialog asking for a folder name. Accepting passes the typed name and the view's context
 * to CreateFolderOkListener, which needs the context for its messages.
 */
package com.altanex.droidbox.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class CreateFolderClickListener implements View.OnClickListener {
  final FileChooserController controller;

  CreateFolderClickListener(FileChooserController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View v) {
    Context context = v.getContext();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.dialog_export_create_folder);
    builder.setMessage(R.string.dialog_export_enter_folder_name);
    final EditText input = new EditText(context);
    input.setSingleLine();
    builder.setView(input);
    // The context from the clicked view is passed on so the accept listener can still show toasts
    // after this method returns.
    builder.setPositiveButton(R.string.dialog_export_accept, new CreateFolderOkListener(this, input, context));
    builder.setNegativeButton(R.string.dialog_export_cancel, new CreateFolderCancelListener(this));
    builder.show();
  }
}
