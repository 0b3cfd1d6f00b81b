package com.altanex.droidbox.app;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Saves the never-show choice when the help dialog is closed.
 */
class HelpDismissListener implements DialogInterface.OnClickListener {
	final HelpDialog dialog;

	HelpDismissListener(HelpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// Never show checkbox
		if (dialog.neverShowCheckbox.isChecked()) {
			// The flag is only ever cleared here; leaving the box unchecked keeps the current
			// value.
			PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit().putBoolean("help_needed", false).commit();
		}
	}
}
