package com.altanex.droidbox.app;

import android.os.AsyncTask;

import me.legrange.mikrotik.MikrotikApiException;

/**
 * Stops the listen started by ListenTask, using the listenTag it stored. Errors are ignored.
 */
class StopListenTask extends AsyncTask<Void, Void, Void> {

	final TableFragment fragment;
	
	StopListenTask(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			if (MainActivity.session != null) {
				MainActivity.session.cancel(fragment.listenTag);
			}
		} catch (MikrotikApiException e) {
			return null;
		}
		return null;
	}
}
