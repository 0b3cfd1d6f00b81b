package com.altanex.droidbox.app;

import android.widget.CompoundButton;

class EncryptCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final BackupDialogFragment dialog;
	
	EncryptCheckListener(BackupDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The password matters only when encrypting, so it is editable only while "Don't encrypt"
		// is unchecked.
		dialog.passwordInput.setEnabled(!isChecked);
	}
}
