/*
 * Saves the edited comment when the dialog button is clicked. It turns the fragment's print query
 * into a set command for the selected id and runs that command in a CommandTask.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;
import android.text.TextUtils;

class CommentSaveListener implements DialogInterface.OnClickListener {
  final CommentDialogFragment owner;
  final String commentId;

  CommentSaveListener(CommentDialogFragment owner, String commentId) {
    this.owner = owner;
    this.commentId = commentId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String newComment = owner.commentInput.getText().toString();
    // The input say "hi" becomes ="say \"hi\"". Empty input adds nothing after the word comment.
    newComment = TextUtils.isEmpty(newComment) ? newComment : "=\"" + newComment.replace("\"",
        "\\\"") + "\"";
    String command = owner.fragment.queryPath.replace("print", "set") + " .id=" +
        commentId + " comment" + newComment;
    new CommandTask(owner.fragment, false).execute(command);
  }
}
