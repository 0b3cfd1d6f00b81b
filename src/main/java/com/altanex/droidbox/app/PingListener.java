package com.altanex.droidbox.app;

import java.util.Map;

import a.a.a.c;
import a.a.a.d;

class PingListener implements d {
	final PingFragment fragment;

	PingListener(PingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Prints ping result map. It's called when new ping result received and
	 * parsed
	 * 
	 * @see a.a.a.d#a(java.util.Map)
	 */
	@Override
	public void a(Map result) {
		if (fragment.getActivity() != null && result != null) {
			while (fragment.getRows().size() >= 30) {
				fragment.getRows().remove(0);
			}
			fragment.getRows().add(result);
			fragment.getActivity().runOnUiThread(new UpdateStatsRunnable(this));
		}
	}

	/**
	 * Called when error occurs while fetching data
	 * 
	 * @see a.a.a.d#a(a.a.a.c)
	 */
	@Override
	public void a(c trap) {
		String text = trap.getMessage();
		if (!text.equals("interrupted")) { // ignore user-break
			fragment.getActivity().runOnUiThread(
					new ErrorToastRunnable(this, text));
		}
	}

	/**
	 * Called when datasource closed
	 * 
	 * @see a.a.a.d#a()
	 */
	@Override
	public void a() {
	}
}
