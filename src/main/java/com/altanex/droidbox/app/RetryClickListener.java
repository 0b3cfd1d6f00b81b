/*
 * Handles the retry button on the error page. It shows a progress dialog and asks MainActivity to
 * bind its auth service, passing a RetryResultHandler that receives the outcome and closes the
 * dialog.
 */
package com.altanex.droidbox.app;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a progress dialog and repeats the check on retry button click
 */
class RetryClickListener implements View.OnClickListener {
	final PirateErrorFragment fragment;
	final TextView errorCodeView;

	RetryClickListener(PirateErrorFragment fragment, TextView errorCodeView) {
		this.fragment = fragment;
		this.errorCodeView = errorCodeView;
	}

	@Override
	public void onClick(View v) {
		ProgressDialog progressDialog = ProgressDialog.show(
				fragment.getActivity(), null, fragment.getString(
						R.string.pirate_progress_text, true, false));
		((MainActivity) fragment.getActivity())
				.bindAuthService(new RetryResultHandler(this, progressDialog));
	}
}
