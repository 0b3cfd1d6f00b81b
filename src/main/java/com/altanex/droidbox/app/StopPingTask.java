package com.altanex.droidbox.app;

import android.os.AsyncTask;

import a.a.a.c;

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
			MainActivity.connection.b(fragment.pingSession);
		} catch (c ex) {
		}
		return null;
	}
}
