/*
 * Bridges the file chooser to the import/export dialog: each selected file is passed, with the
 * dialog, to every listener registered on it, in order.
 */
package com.altanex.droidbox.app;

import java.io.File;

class DialogCallbackAdapter implements FileSelectCallback {
  final ImportExportDialog dialog;

  DialogCallbackAdapter(ImportExportDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onFileSelected(File file) {
    for(int i = 0; i<dialog.listeners.size(); i++) {
      ((DialogFileListener) dialog.listeners.get(i)).onFileChosen(dialog, file);
    }
  }
}
