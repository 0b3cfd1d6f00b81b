/*
 * Starts a ping from the dialog's inputs, closing the dialog only when an address was entered.
 */
package com.altanex.droidbox.app;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class PingStartClickListener implements View.OnClickListener {
	final PingDialogFragment dialog;
	final AlertDialog alertDialog;

	PingStartClickListener(PingDialogFragment dialog, AlertDialog alertDialog) {
		this.dialog = dialog;
		this.alertDialog = alertDialog;
	}

	/**
	 * Performs starting new ping session
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// These two steps run before validation, so a rejected click still stops the old session
		// and clears the rows.
		dialog.fragment.fetchSource(); // in case we have old datasource
		dialog.fragment.getRows().clear(); // clear table on start new ping
		// session
		Map<String, String> params = new HashMap();

		String address = dialog.addressInput.getText().toString();
		String iface = dialog.interfaceInput.getText().toString();
		boolean arpPing = dialog.arpPingCheckBox.isChecked();
		String count = dialog.countInput.getText().toString();
		String interval = dialog.timeoutInput.getText().toString();
		// Checks contents
		if (address.isEmpty()) {
			// With no address the dialog stays open with an error on that field; it closes only
			// through the dismiss below.
			dialog.addressInput
					.setError(dialog
							.getString(R.string.dialog_ping_empty_address_error));
			dialog.addressInput.requestFocus();
		} else {
			params.put("address", address);
			if (!iface.isEmpty()) {
				params.put("interface", iface);
			}
			if (arpPing) {
				params.put("arp-ping", "true");
			}
			if (!count.isEmpty()) {
				params.put("count", count);
			}
			if (!interval.isEmpty()) {
				params.put("interval", interval);
			}
			new PingTask(dialog.fragment, params).execute();
			alertDialog.dismiss();
		}
	}
}
