package com.altanex.droidbox.app;

import android.content.DialogInterface;

/**
 * Sets boolean value of checkbox state
 * in the checked state array of dialog.
 */
class PropertyCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final PropertyListDialog dialog;
	final boolean[] checked;

	PropertyCheckListener(PropertyListDialog dialog, boolean[] checked) {
		this.dialog = dialog;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Writes into the array that the dialog shares with PropertyListConfirmListener.
		checked[which] = isChecked;
	}
}
