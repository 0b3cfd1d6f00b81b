/*
 * Sends the backup load command for the chosen backup name, and adds a password argument only when
 * the dialog's field holds text.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

/**
 * Constructs backup restore command and executes it.
 * 
 * /system/backup/load name=backupName [password=backupPassword]
 */
class RestoreBackupListener implements DialogInterface.OnClickListener {
	final RestoreBackupDialog dialog;
	final String name;

	RestoreBackupListener(RestoreBackupDialog dialog, String name) {
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		String password = "";
		// Name b1 with password pw gives /system/backup/load name=b1 password=pw.
		if (!dialog.passwordInput.getText().toString().equals("")) {
			password = " password=" + dialog.passwordInput.getText().toString();
		}
		new CommandTask(dialog.host).execute("/system/backup/load name=" + name + password);
	}
}
