/*
 * Runs on the UI thread after each ping result: rebuilds the table, then refreshes the statistics
 * line.
 */
package com.altanex.droidbox.app;

class UpdateStatsRunnable implements Runnable {
	final PingListener listener;

	UpdateStatsRunnable(PingListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.buildTable();
		listener.fragment.fetchDetails();
	}
}
