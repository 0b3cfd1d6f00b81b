/*
 * Dialog that collects a backup name, a password and a don't-encrypt choice. onCreateDialog
 * inflates the layout and stores the three views in package fields, which BackupClickListener and
 * EncryptCheckListener read later, so both listeners depend on that method having run. The table
 * fragment passed in is the one whose CommandTask runs the save.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

@SuppressLint("ValidFragment")
public class BackupDialogFragment extends DialogFragment {
	
	CheckBox dontEncryptBox;
	EditText nameInput;
	EditText passwordInput;
	LinearLayout layout;
	final TableFragment fragment;
	
	/** The system re-creates the dialog through this one, without the table it acts for. */
	public BackupDialogFragment() {
		this(null);
	}

	public BackupDialogFragment(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its table, the dialog has nothing to act on and closes.
		if (fragment == null) {
			// Turning off dialog display keeps onCreateDialog from running, and that method leaves
			// the title and layout unset without a table.
			setShowsDialog(false);
			dismiss();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		
		builder.setTitle(R.string.dialog_backup_title);
		
		// The view is inflated without a parent because the AlertDialog hosts it through setView.
		layout = (LinearLayout) getActivity().
				getLayoutInflater().inflate(R.layout.fragment_dialog_backup, null);
		
		nameInput = (EditText) layout.findViewById(R.id.dialog_edit_backup_name);
		passwordInput = (EditText) layout.findViewById(R.id.dialog_edit_backup_password);
		dontEncryptBox = (CheckBox) layout.findViewById(R.id.dialog_checkbox_backup_dontencrypt);
		
		builder.setView(layout);
		// The click listener keeps this fragment, not copies of the inputs, so it reads whatever
		// the fields hold when the button is pressed.
		builder.setPositiveButton(R.string.dialog_backup_posbtn_text, new BackupClickListener(this));
		
		dontEncryptBox.setOnCheckedChangeListener(new EncryptCheckListener(this));
		
		return builder.create();
	}
}
