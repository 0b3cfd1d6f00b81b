package com.altanex.droidbox.app;

import android.content.DialogInterface;

/**
 * Executes flush command with param depending on which
 * menu item is checked.
 */
class IpsecFlushListener implements DialogInterface.OnClickListener {
	final FlushSaDialog fragment;

	IpsecFlushListener(FlushSaDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The checked item index selects the sa-type value from ipsec_flush_sa_choices, so that
		// array must match the dialog's choices in order.
		new CommandTask(fragment.host).execute(("/ip/ipsec/installed-sa/flush sa-type=" +
				fragment.getResources().getStringArray(R.array.ipsec_flush_sa_choices)[which]));
	}
}
