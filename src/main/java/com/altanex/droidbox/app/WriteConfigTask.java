package com.altanex.droidbox.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import me.legrange.mikrotik.MikrotikApiException;

/**
 * Writes a list of commands to the device.
 */
class WriteConfigTask extends AsyncTask<List, Integer, Boolean> {
	final MainActivity activity;
	/** Progress dialog while writing configuration */
	private ProgressDialog progressDialog;
	/** Error message if can't write config */
	private String errorMessage;
	/** If we need to show progress dialog or not */
	private boolean showProgress;

	public WriteConfigTask(MainActivity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getResources().getString(
					R.string.progress_writing_text));
			// Not cancelable, so it closes only in showResult.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected Boolean doInBackground(List... commandLists) {
		return writeLists(commandLists);
	}

	@Override
	protected void onPostExecute(Boolean written) {
		showResult(written);
	}

	/** Writes commands to device */
	protected Boolean writeLists(List... commandLists) {
		try {
			// Only the first list passed to execute is written, in order.
			for (String command : (String[]) commandLists[0].toArray(new String[commandLists[0]
					.size()])) {
				// Stops at the first failing command; commands already executed stay applied on
				// the device.
				MainActivity.session.execute(command);
			}
		} catch (MikrotikApiException ex) {
			errorMessage = ex.getMessage();
			return false;
		}

		return true;
	}

	/** Dismiss progress dialog and show "success/error" message */
	protected void showResult(Boolean success) {
		if (showProgress) {
			// progressDialog exists only when showProgress was true.
			progressDialog.dismiss();
		}

		if (success) {
			Toast.makeText(
					activity,
					activity.getString(R.string.toast_writed_successfully),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.toast_trap_text_prefix)
							+ " " + errorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
