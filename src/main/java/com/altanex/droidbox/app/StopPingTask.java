/*
 * Cancels the fragment's current ping session on a background thread; a failed cancel is ignored,
 * and fragment.pingSession is left unchanged.
 */
package com.altanex.droidbox.app;

import android.os.AsyncTask;

import me.legrange.mikrotik.MikrotikApiException;

class StopPingTask extends AsyncTask<Void, Integer, Void> {
	final PingFragment fragment;

	StopPingTask(PingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... nothing) {
		return stopRemotePing(nothing);
	}

	protected Void stopRemotePing(Void... nothing) {
		try {
			MainActivity.session.cancel(fragment.pingSession);
		} catch (MikrotikApiException ex) {
		}
		return null;
	}
}
