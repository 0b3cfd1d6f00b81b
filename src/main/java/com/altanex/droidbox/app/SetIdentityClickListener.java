/*
 * Sends /caps-man/remote-cap/set-identity for the row .id captured when the dialog was built, with
 * the identity typed into the dialog, when its positive button is pressed.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

class SetIdentityClickListener implements DialogInterface.OnClickListener {
	
	final SetIdentityDialogFragment dialog;
	final String id;
	
	SetIdentityClickListener(SetIdentityDialogFragment dialog, String id) {
		this.dialog = dialog;
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		String identity = dialog.identityInput.getText().toString();
		// The text is appended as typed; for example, id *2 and "cap1" give
		// "/caps-man/remote-cap/set-identity .id=*2 identity=cap1".
		new CommandTask(dialog.fragment).execute("/caps-man/remote-cap/set-identity .id=" + id + " identity=" + identity);
	}
}
