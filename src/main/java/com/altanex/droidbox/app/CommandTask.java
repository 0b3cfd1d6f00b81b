package com.altanex.droidbox.app;

import android.os.AsyncTask;
import android.widget.Toast;

import me.legrange.mikrotik.MikrotikApiException;

/**
 * Sends query to server and posts Toast on error.
 * Unless disabled, the free version shows the pro dialog instead of executing.
 */
class CommandTask extends AsyncTask<String, Void, Boolean> {
	final TableFragment host;
	private boolean showErrors;
	private String error;

	public CommandTask(TableFragment host, boolean showErrors) {
		this.host = host;
		this.showErrors = showErrors;
	}

	public CommandTask(TableFragment host) {
		this.host = host;
		this.showErrors = true;
	}

	@Override
	protected Boolean doInBackground(String... command) {
		return runCommand(command);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showError(result);
	}

	@Override
	protected void onPreExecute() {
		// An unpaid user with errors shown gets the pro dialog and no command; with showErrors
		// false the command runs even when unpaid.
		if (!DroidBoxApplication.paid && showErrors) {
			new ProDialog().show(host.getFragmentManager(), "get_pro_dialog");
			// After cancel, doInBackground may still start, but onPostExecute is replaced by
			// onCancelled, so no toast appears.
			cancel(true);
		}
	}

	/**
	 * Sends the command to the server.
	 * 
	 * @param command A command to execute.
	 * @return Returns true on success or false on error.
	 */
	protected Boolean runCommand(String... command) {
		Boolean successful;
		try {
			MainActivity.session.execute(command[0]);
			successful = true;
		} catch (MikrotikApiException e) {
			error = e.getMessage();
			successful = false;
		}
		return successful;
	}

	/**
	 * Shows error Toast if execution was not successful.
	 * 
	 * @param successful Execution status.
	 */
	protected void showError(Boolean successful) {
		// Only failures are reported, and only while the host is attached.
		if (!successful && host.isAdded()) {
			Toast.makeText(host.getActivity(),
					host.getString(R.string.toast_trap_text_prefix) + " " + error,
					Toast.LENGTH_LONG).show();
		}
	}
}
