package com.altanex.droidbox.app;

import android.content.DialogInterface;
import android.view.View;

import java.util.Arrays;

class CommentShowListener implements DialogInterface.OnShowListener {
  final CommentDialogFragment owner;
  final String commentId;

  CommentShowListener(CommentDialogFragment owner, String commentId) {
    this.owner = owner;
    this.commentId = commentId;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // If the fragment's columns already include "comment", take it from the selected row.
    // Otherwise start a CommentLoadTask in background to load the comment to the dialog.
    if (Arrays.deepToString(owner.fragment.columns).contains("comment")) {
      final String comment = owner.fragment.getRows().get(owner.fragment.selectedIndex).get("comment");
      if (comment != null) {
        owner.commentInput.setText(comment);
      }
      owner.commentView.setText(R.string.dialog_comment_text);
      owner.progressBar.setVisibility(View.GONE);
      owner.commentView.setVisibility(View.VISIBLE);
      owner.commentInput.setVisibility(View.VISIBLE);
    } else {
      owner.task = new CommentLoadTask(owner);
      // Asks the router only for the comment of the row with this id.
      owner.task.execute(owner.fragment.queryPath +
          " where .id=" + commentId + " return comment");
    }
  }
}
