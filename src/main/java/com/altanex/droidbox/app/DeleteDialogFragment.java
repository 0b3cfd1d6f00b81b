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

	public DeleteDialogFragment(TableFragment host) {
		this.host = host;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Delete the selected item?");
		builder.setPositiveButton(android.R.string.ok, new RemoveInterfaceListener(this, getActivity()));
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}
}
