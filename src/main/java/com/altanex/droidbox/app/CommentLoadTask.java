/*
 * Fetches one entry's comment from the router on a background thread and shows it in a
 * CommentDialogFragment. onPreExecute disables the dialog's positive button, and doInBackground
 * runs the query through the shared MainActivity.session. onPostExecute then fills the comment
 * input, swaps the progress bar for the input fields and enables the button again. errorMessage is
 * written on the worker thread and read after it finishes.
 */
package com.altanex.droidbox.app;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;

class CommentLoadTask extends AsyncTask<String, Void, String> {
  final CommentDialogFragment dialog;
  private String errorMessage;

  CommentLoadTask(CommentDialogFragment dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  protected String doInBackground(String... params) {
    return loadComment(params);
  }

  @Override
  protected void onPostExecute(String comment) {
    showComment(comment);
  }

  @Override
  protected void onPreExecute() {
    ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .setEnabled(false);
  }

  protected String loadComment(String... query) {
    List<Map<String, String>> result = null;
    String comment = null;

    try {
      // Only the first parameter is run as a query. An API trap becomes a toast message and a null
      // result.
      result = MainActivity.session.execute(query[0]);
    } catch (MikrotikApiException e) {
      errorMessage = dialog.getResources().getString(R.string.toast_trap_text_prefix) +
          " " + e.getMessage();
      return null;
    }

    if (result != null) {
      // An entry removed meanwhile gives no row. The comment may be null when the row has none.
      comment = result.isEmpty() ? null : result.get(0).get("comment");
    } else {
      // A null result, as opposed to an exception, is reported as a timed-out connection, and the
      // dialog is cancelled.
      errorMessage = dialog.getResources().getString(R.string.toast_connection_timed_out);
      ((AlertDialog) dialog.getDialog()).cancel();
    }
    return comment;
  }

  protected void showComment(String comment) {
    // Skips all UI work when the fragment is no longer attached, for example when the dialog was
    // closed before the query finished.
    if (dialog.isAdded()) {
      if (comment != null) {
        dialog.commentInput.setText(comment);
      } else if (errorMessage != null) {
        // Null comes both from errors and from a row with no comment, which leaves the field empty.
        Toast.makeText(dialog.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
      }
      dialog.commentView.setText(R.string.dialog_comment_text);
      dialog.progressBar.setVisibility(View.GONE);
      dialog.commentView.setVisibility(View.VISIBLE);
      dialog.commentInput.setVisibility(View.VISIBLE);
      ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
          .setEnabled(true);
    }
  }
}
