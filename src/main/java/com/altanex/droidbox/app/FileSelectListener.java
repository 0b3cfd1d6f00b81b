/*
 * Handles item clicks in the chooser: a directory is listed in place, and any other file is
 * reported to the controller's callbacks.
 */
package com.altanex.droidbox.app;

import java.io.File;

class FileSelectListener implements FileItemListener {
  final FileChooserController controller;

  FileSelectListener(FileChooserController controller) {
    this.controller = controller;
  }

  @Override
  public void onItemClick(FileItemView item) {
    File file = item.getFile();
    if(file.isDirectory()) controller.listDirectory(file);
    else controller.notifyFileSelected(file);
  }
}
