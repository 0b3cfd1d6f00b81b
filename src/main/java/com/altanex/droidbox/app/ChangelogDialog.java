/*
 * Shows a dialog whose body is the text of the raw changelog resource, with a single close button.
 * onCreateDialog inflates the layout and fills its text view through readChangelog. readChangelog
 * reads the whole resource into a string, or falls back to an error string when reading fails.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("ValidFragment")
public class ChangelogDialog extends DialogFragment {
  final AboutFragment fragment;

  /** The system re-creates the dialog through this one. */
  public ChangelogDialog() {
    this(null);
  }

  ChangelogDialog(AboutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View layout = inflater.inflate(R.layout.fragment_dialog_changelog, null);
    ((TextView) layout.findViewById(R.id.changelog_text)).setText(readChangelog());
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(layout);
    // A null listener means the close button only dismisses the dialog.
    builder.setNegativeButton(R.string.dialog_close_button_text, null);
    return builder.create();
  }

  private String readChangelog() {
    InputStream is = getActivity().getResources().openRawResource(R.raw.changelog);
    String changelog;
    try {
      // available() is used as the whole size, read in full even when a single read returns less.
      byte[] data = new byte[is.available()];
      new DataInputStream(is).readFully(data);
      // The bytes are decoded with the platform default charset.
      changelog = new String(data);
    } catch (IOException e) {
      changelog = getActivity().getString(R.string.changelog_error_text);
    } finally {
      // Closing runs after both the success path and the error path. A failure to close is
      // ignored, so the text already read is still returned.
      try {
        is.close();
      } catch (IOException e) {
      }
    }
    return changelog;
  }
}
