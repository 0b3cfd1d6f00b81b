/*
 * Opens a dialog asking for a file name inside the chooser's current directory. Accepting hands
 * the typed name to CreateFileOkListener; cancelling does nothing.
 */
package com.altanex.droidbox.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class CreateFileClickListener implements View.OnClickListener {
  final FileChooserController controller;

  CreateFileClickListener(FileChooserController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View v) {
    Context context = v.getContext();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.dialog_export_create_file);
    builder.setMessage(R.string.dialog_export_enter_file_name);
    // The single-line edit box is shared with the accept listener, which reads its text when the
    // button is pressed.
    final EditText input = new EditText(context);
    input.setSingleLine();
    builder.setView(input);
    builder.setPositiveButton(R.string.dialog_export_accept, new CreateFileOkListener(this, input));
    builder.setNegativeButton(R.string.dialog_export_cancel, new CreateFileCancelListener(this));
    builder.show();
  }
}
