package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog that confirms backup restore and contains
 * EditText to enter password if needed.
 */
@SuppressLint("ValidFragment")
public class RestoreBackupDialog extends DialogFragment {

	LinearLayout layout;
	EditText passwordInput;
	final TableFragment host;

	/** The system re-creates the dialog through this one, without the table it acts for. */
	public RestoreBackupDialog() {
		this(null);
	}

	public RestoreBackupDialog(TableFragment host) {
		this.host = host;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its table, the dialog has nothing to act on and closes.
		if (host == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Needs a valid selectedIndex on the host when the dialog is built; the name is captured
		// once, here.
		String backup = host.getRows().get(host.selectedIndex).get("name");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.dialog_restore_title_prefix) + " " + backup + "?");
		// The layout is kept in fields so the listener can read the password when the button is
		// pressed.
		layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_restore, null);
		passwordInput = (EditText) layout.findViewById(R.id.dialog_edit_restore_password);
		builder.setView(layout)
		.setPositiveButton(R.string.dialog_restore_posbtn_text,
				new RestoreBackupListener(this, backup));

		return builder.create();
	}
}
