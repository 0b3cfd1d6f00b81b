/*
 * Builds /system/backup/save from the backup dialog's fields and runs it through the dialog's
 * table fragment when the positive button is pressed.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

class BackupClickListener implements DialogInterface.OnClickListener {
	
	final BackupDialogFragment dialog;
	
	BackupClickListener(BackupDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// A blank field adds no argument. For example, name "daily", no password and the box
		// checked give "/system/backup/save name=daily dont-encrypt=true".
		String name = !dialog.nameInput.getText().toString().equals("") 
				? " name=" + dialog.nameInput.getText().toString() 
				: "";
		String password = !dialog.passwordInput.getText().toString().equals("") 
				? " password=" + dialog.passwordInput.getText().toString() 
				: "";
		new CommandTask(this.dialog.fragment).execute("/system/backup/save" + name + password 
				+ " dont-encrypt=" + dialog.dontEncryptBox.isChecked());
	}
}
