/*
 * Starts a ping session off the UI thread. executePing builds one command from the options and
 * hands the fragment's pingListener to the session, which delivers results there. The returned
 * session id goes to fragment.pingSession for StopPingTask.
 */
package com.altanex.droidbox.app;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;

import me.legrange.mikrotik.MikrotikApiException;

class PingTask extends AsyncTask<Void, Integer, Boolean> {
	private String errorMessage;
	final PingFragment fragment;
	private Map params;

	public PingTask(PingFragment fragment, Map params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(Void... nothing) {
		return executePing(nothing);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		showError(success);
	}

	/** Starts the ping session on the device */
	protected Boolean executePing(Void... nothing) {
		String command = "/ping";
		for (Map.Entry<String, String> param : (Set<Map.Entry<String, String>>) params
				.entrySet()) {
			command += " " + param.getKey() + "=" + param.getValue();
		}
		try {
			fragment.pingSession = MainActivity.session.execute(command,
					fragment.pingListener);
		} catch (MikrotikApiException ex) {
			errorMessage = fragment.getResources().getString(
					R.string.toast_trap_text_prefix)
					+ " " + ex.getMessage();
			return false;
		}
		return true;
	}

	/** Shows toast with error message */
	protected void showError(Boolean success) {
		// errorMessage is set only when the command failed; the toast is skipped when the fragment
		// is detached.
		if (!success && fragment.isAdded()) {
			Toast.makeText(fragment.getActivity(), errorMessage,
					Toast.LENGTH_LONG).show();
		}
	}
}
