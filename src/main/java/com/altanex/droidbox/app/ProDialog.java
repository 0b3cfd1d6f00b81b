/*
 * Dialog that tells the user an action needs the PRO version. Its positive button opens the store
 * listing through a market URI, and its negative button only closes it.
 */
package com.altanex.droidbox.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Says that the action needs the PRO version and offers its store page.
 */
public class ProDialog extends DialogFragment implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("This action is available in the PRO version only.");
		// The dialog itself is the listener, so onClick below serves only this button; the
		// negative button has no listener.
		builder.setPositiveButton("Get PRO version", this);
		builder.setNegativeButton(R.string.dialog_close_button_text, null);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.altanex.droidbox")));
	}
}
