/*
 * Receives the file picked in a file chooser, through notifyFileSelected.
 */
package com.altanex.droidbox.app;

import java.io.File;

/**
 * File select callback.
 *
 */
public interface FileSelectCallback {
  void onFileSelected(File file);
}
