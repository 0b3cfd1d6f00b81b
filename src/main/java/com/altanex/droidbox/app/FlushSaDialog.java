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

	public FlushSaDialog(TableFragment host) {
		this.host = host;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Flush SAs");
		builder.setItems(R.array.ipsec_flush_sa_choices, new IpsecFlushListener(this));
		return builder.create();
	}
}
