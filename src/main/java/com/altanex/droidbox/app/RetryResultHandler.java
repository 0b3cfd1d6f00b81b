/*
 * Receives the outcome of a retry started by RetryClickListener and dismisses its progress dialog
 * in both branches.
 */
package com.altanex.droidbox.app;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class RetryResultHandler extends Handler {
	final RetryClickListener listener;
	final ProgressDialog progressDialog;

	RetryResultHandler(RetryClickListener listener,
			ProgressDialog progressDialog) {
		this.listener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 92 turns on the action bar's up button and then finishes the activity.
		case 92:
			listener.fragment.getActivity().getActionBar()
					.setDisplayHomeAsUpEnabled(true);
			progressDialog.dismiss();
			listener.fragment.getActivity().finish();
			break;
		default:
			// Any other code shows arg1 on the page as the new error code.
			listener.errorCodeView.setText(String.valueOf(msg.arg1));
			progressDialog.dismiss();
		}
	}
}
