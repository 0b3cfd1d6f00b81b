package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Offers the sa types to flush from the installed SAs.
 */
@SuppressLint("ValidFragment")
public class FlushSaDialog extends DialogFragment {
	final TableFragment host;

	/** The system re-creates the dialog through this one, without the table it acts for. */
	public FlushSaDialog() {
		this(null);
	}

	public FlushSaDialog(TableFragment host) {
		this.host = host;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its table, the dialog has nothing to act on and closes.
		if (host == null) {
			setShowsDialog(false);
			// Without a host there is nothing to flush; with showsDialog off, no dialog is built.
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Flush SAs");
		// A list dialog has no OK button, so a tap on a choice goes straight to
		// IpsecFlushListener.
		builder.setItems(R.array.ipsec_flush_sa_choices, new IpsecFlushListener(this));
		return builder.create();
	}
}
