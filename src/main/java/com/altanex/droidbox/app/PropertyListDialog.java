package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * A dialog with checkboxes to select which props to show in table.
 */
@SuppressLint("ValidFragment")
public class PropertyListDialog extends DialogFragment {

	final TableFragment host;

	/** The system re-creates the dialog through this one, without the table it acts for. */
	public PropertyListDialog() {
		this(null);
	}

	public PropertyListDialog(TableFragment host) {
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
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Checked state of checkboxes.
		boolean[] checked = new boolean[host.availableProps.length];

		// Check checkboxes of the checked properties by default.
		List<String> shownColumns = Arrays.asList(host.columns);
		// Columns missing from availableProps, such as ".id", get no checkbox.
		for (int i = 0; i < host.availableProps.length; i++) {
			if (shownColumns.contains(host.availableProps[i])) {
				checked[i] = true;
			} else {
				checked[i] = false;
			}
		}

		builder.setTitle(R.string.dialog_proplist_title)
		.setMultiChoiceItems(host.availableProps, checked,
				new PropertyCheckListener(this, checked))
		.setPositiveButton(R.string.dialog_proplist_posbtn_text,
				new PropertyListConfirmListener(this, checked));

		return builder.create();
	}
}
