package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Asks before the selected row of the host table is removed.
 */
@SuppressLint("ValidFragment")
public class DeleteDialogFragment extends DialogFragment {
	final TableFragment host;

	/** The system re-creates the dialog through this one, without the table it acts for. */
	public DeleteDialogFragment() {
		this(null);
	}

	public DeleteDialogFragment(TableFragment host) {
		this.host = host;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its table, the dialog has nothing to act on and closes.
		if (host == null) {
			// With showsDialog off, onCreateDialog is not called, so no dialog is built for a
			// missing host.
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Delete the selected item?");
		// OK hands the removal to RemoveInterfaceListener, which gets this dialog and so its host
		// table.
		builder.setPositiveButton(android.R.string.ok, new RemoveInterfaceListener(this, getActivity()));
		// Cancel has no listener and only closes the dialog.
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}
}
