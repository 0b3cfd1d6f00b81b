/*
 * When a file is chosen, runs an ImportTask on it with false as the last argument, unlike
 * ExportListener's true, then closes the dialog.
 */
package com.altanex.droidbox.app;

import android.app.Dialog;

import java.io.File;

class ImportListener implements DialogFileListener {
  final LoginActivity activity;

  ImportListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFileChosen(Dialog dialog, File file) {
    new ImportTask(activity, activity, file, false).execute();
    dialog.dismiss();
  }
}
