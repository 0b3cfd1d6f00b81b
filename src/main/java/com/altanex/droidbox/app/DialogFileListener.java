package com.altanex.droidbox.app;

import android.app.Dialog;

import java.io.File;

/**
 * Defines file selection listener for dialog.
 *
 */
public interface DialogFileListener {
  /**
   * The dialog is passed so the listener can dismiss it.
   */
  void onFileChosen(Dialog dialog, File file);
}
