/*
 * Dialog for editing the selected row's comment. It captures the row's .id when built and gives it
 * to CommentShowListener, which runs once the dialog is shown, and to CommentSaveListener, which
 * runs on the positive button. The progress bar, comment view, input and task are package fields
 * so those helpers can reach them, and onCancel stops any load still held in task.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class CommentDialogFragment extends DialogFragment {
	
	private LinearLayout layout;
	ProgressBar progressBar;
	TextView commentView;
	EditText commentInput;
	/**
	 * Never set in this class; onCancel checks it for null before cancelling.
	 */
	CommentLoadTask task;
	final TableFragment fragment;

	/** The system re-creates the dialog through this one, without the table it acts for. */
	public CommentDialogFragment() {
		this(null);
	}

	public CommentDialogFragment(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its table, the dialog has nothing to act on and closes.
		if (fragment == null) {
			// Turning off dialog display keeps onCreateDialog from running, since that method
			// reads the table's rows and would fail without one.
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		layout = (LinearLayout) getActivity().
				getLayoutInflater().inflate(R.layout.fragment_dialog_comment, null);
		
		progressBar = (ProgressBar) layout.findViewById(R.id.dialog_progressbar);
		commentView = (TextView) layout.findViewById(R.id.dialog_textview_comment);
		commentInput = (EditText) layout.findViewById(R.id.dialog_edit_comment);
		// The .id is read once here, so later selection changes do not move the dialog to another
		// row.
		String id = fragment.getRows().get(fragment.selectedIndex).get(".id");
		
		builder.setView(layout);
		builder.setPositiveButton(R.string.dialog_comment_posbtn_text, new CommentSaveListener(this, id));
		
		AlertDialog commentDialog = builder.create();
		// The show listener runs only after the dialog is displayed, when the views found above
		// are on screen.
		commentDialog.setOnShowListener(new CommentShowListener(this, id));
		
		return commentDialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			// cancel(false) does not interrupt a running background step but stops its result from
			// being delivered normally.
			task.cancel(false);
		}
	}
}
