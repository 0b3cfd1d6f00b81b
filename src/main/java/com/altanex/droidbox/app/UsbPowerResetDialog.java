package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Reset USB power with given duration.
 */
@SuppressLint("ValidFragment")
public class UsbPowerResetDialog extends DialogFragment {

	final EditFragment host;

	/** The system re-creates the dialog through this one, without the editor it acts for. */
	public UsbPowerResetDialog() {
		this(null);
	}

	public UsbPowerResetDialog(EditFragment host) {
		this.host = host;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its editor, the dialog has nothing to act on and closes.
		if (host == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.fragment_dialog_usb_power_reset, null);
		// The input is passed to the listener directly and read only when the button is pressed.
		EditText durationInput = (EditText) layout.findViewById(R.id.dialog_edit_duration);

		builder.setTitle(R.string.dialog_usb_power_reset_title)
		.setView(layout)
		.setPositiveButton(R.string.dialog_usb_power_reset_posbtn_text,
				new UsbPowerResetListener(this, durationInput));

		return builder.create();
	}
}
