/*
 * When a file is chosen, runs an ImportTask on it with true as the last argument, where
 * ImportListener passes false, then closes the dialog.
 */
package com.altanex.droidbox.app;

import android.app.Dialog;

import java.io.File;

class ExportListener implements DialogFileListener {
  final LoginActivity activity;

  ExportListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFileChosen(Dialog dialog, File file) {
    new ImportTask(activity, activity, file, true).execute();
    dialog.dismiss();
  }
}
