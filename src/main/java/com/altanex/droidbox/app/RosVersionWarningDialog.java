package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows warning about incompatibility device firmware version (mikrotik) with
 * application.
 */
@SuppressLint("ValidFragment")
public class RosVersionWarningDialog extends DialogFragment {
	/**
	 * Null when the system re-creates the dialog through the no-argument constructor.
	 */
	final MainActivity activity;

	/** The system re-creates the dialog through this one. */
	public RosVersionWarningDialog() {
		this(null);
	}

	RosVersionWarningDialog(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setRetainInstance(true); // keep the dialog across activity recreation
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.dialog_ros_version_warning_message);
		// The close button has no listener, so it just dismisses the dialog.
		builder.setNegativeButton(R.string.dialog_close_button_text, null);
		return builder.create();
	}
}
