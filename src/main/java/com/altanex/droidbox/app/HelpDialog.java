/*
 * Builds the help alert dialog from its layout and keeps the never-show checkbox in a field.
 * HelpDismissListener reads that field when the close button is pressed. The fragment instance is
 * retained across re-creation.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

/**
 * Shows help Dialog.
 */
@SuppressLint("ValidFragment")
public class HelpDialog extends DialogFragment {

	CheckBox neverShowCheckbox;
	final EditFragment host;

	/** The system re-creates the dialog through this one. */
	public HelpDialog() {
		this(null);
	}

	/**
	 * The host is stored but not read by any code in this class.
	 */
	HelpDialog(EditFragment host) {
		this.host = host;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.setRetainInstance(true);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View helpLayout = inflater.inflate(R.layout.fragment_dialog_help, null);
		// This field must be set before the close button can fire, because HelpDismissListener
		// reads it in its click handler.
		neverShowCheckbox = (CheckBox) helpLayout.findViewById(R.id.help_never_show_checkbox);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(helpLayout)
		.setNegativeButton(R.string.dialog_close_button_text, new HelpDismissListener(this));

		return builder.create();
	}
}
