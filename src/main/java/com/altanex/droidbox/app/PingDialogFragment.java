package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dialog to enter ping options to be used to create datasource
 */
@SuppressLint("ValidFragment")
public class PingDialogFragment extends DialogFragment {
	/**
	 * These inputs are filled in onCreateDialog and read by PingStartClickListener when the start
	 * button is pressed.
	 */
	EditText addressInput;
	EditText interfaceInput;
	CheckBox arpPingCheckBox;
	EditText countInput;
	EditText timeoutInput;
	final PingFragment fragment;

	/** The system re-creates the dialog through this one, without the ping screen it acts for. */
	public PingDialogFragment() {
		this(null);
	}

	public PingDialogFragment(PingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its ping screen, the dialog has nothing to act on and closes.
		if (fragment == null) {
			// fragment is null here, so the dialog is dropped before its inputs could be used.
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.dialog_ping_title));
		LinearLayout view = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_dialog_ping, null);

		addressInput = (EditText) view
				.findViewById(R.id.dialog_ping_edit_address);
		interfaceInput = (EditText) view
				.findViewById(R.id.dialog_ping_edit_interface);
		arpPingCheckBox = (CheckBox) view
				.findViewById(R.id.dialog_ping_cb_arp_ping);
		countInput = (EditText) view.findViewById(R.id.dialog_ping_edit_count);
		timeoutInput = (EditText) view
				.findViewById(R.id.dialog_ping_edit_timeout);
		builder.setView(view);
		// The listener is null here; the real handler is attached in onStart, so a click does not
		// dismiss the dialog automatically.
		builder.setPositiveButton(R.string.dialog_ping_posbtn_text, null);
		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Override button handler to prohibit dialog close on button click
		AlertDialog dialog = (AlertDialog) getDialog();
		// The button exists only once the dialog is shown, which is why this is done in onStart
		// rather than in onCreateDialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new PingStartClickListener(this, dialog));
	}

}
