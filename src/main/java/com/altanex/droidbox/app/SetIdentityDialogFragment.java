/*
 * Dialog asking for a new identity for the selected remote CAP row. It inflates the input layout,
 * captures the row's .id at build time and attaches SetIdentityClickListener to the positive
 * button. identityInput is a package field so the listener can read the typed text.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

@SuppressLint("ValidFragment")
public class SetIdentityDialogFragment extends DialogFragment {
	
	EditText identityInput;
	LinearLayout layout;
	final TableFragment fragment;
	
	/** The system re-creates the dialog through this one, without the table it acts for. */
	public SetIdentityDialogFragment() {
		this(null);
	}

	public SetIdentityDialogFragment(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created without its table, the dialog has nothing to act on and closes.
		if (fragment == null) {
			// Turning off dialog display keeps onCreateDialog from running, since it reads the
			// table's rows and would fail without one.
			setShowsDialog(false);
			dismiss();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		layout = (LinearLayout) getActivity().
				getLayoutInflater().inflate(R.layout.fragment_dialog_cap_set_identity, null);
		
		identityInput = (EditText) layout.findViewById(R.id.dialog_edit_identity);
		
		builder.setView(layout);
		// The .id is fixed when the dialog is built, so the command targets this row even if the
		// selection later moves or the action mode ends.
		String id = fragment.getRows().get(fragment.selectedIndex).get(".id");
		builder.setPositiveButton(R.string.dialog_cap_set_identity_posbtn_text, new SetIdentityClickListener(this, id));
		
		return builder.create();
	}
}
