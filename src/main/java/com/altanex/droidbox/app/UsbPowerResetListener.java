/*
 * Sends a routerboard USB power reset with the typed duration through WriteChangesTask, which
 * handles the progress dialog and reports the result.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Performs USB port power reset command.
 */
class UsbPowerResetListener implements DialogInterface.OnClickListener {
	final UsbPowerResetDialog dialog;
	final EditText durationInput;

	UsbPowerResetListener(UsbPowerResetDialog dialog, EditText durationInput) {
		this.dialog = dialog;
		this.durationInput = durationInput;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// An empty duration sends nothing.
		if (!TextUtils.isEmpty(durationInput.getText())) {
			WriteChangesTask task = new WriteChangesTask(dialog.host);
			// The command goes in a one-element list because WriteChangesTask runs each string of
			// its first list in turn.
			task.execute(Arrays.asList("/system/routerboard/usb/power-reset duration=" + durationInput.getText()));
		}
	}
}
