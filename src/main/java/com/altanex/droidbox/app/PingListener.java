package com.altanex.droidbox.app;

import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;
import me.legrange.mikrotik.ResultListener;

/**
 * UI changes are posted with runOnUiThread, because these callbacks may come from a background
 * thread.
 */
class PingListener implements ResultListener {
	final PingFragment fragment;

	PingListener(PingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Prints ping result map. It's called when new ping result received and
	 * parsed
	 * 
	 * @see ResultListener#receive(java.util.Map)
	 */
	@Override
	public void receive(Map<String, String> result) {
		// Results are dropped once the fragment has no activity.
		if (fragment.getActivity() != null && result != null) {
			// Keeps the 30 newest results: with 30 rows, the oldest is removed before the 31st is
			// added.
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
	 * @see ResultListener#error(MikrotikApiException)
	 */
	@Override
	public void error(MikrotikApiException trap) {
		String text = trap.getMessage();
		if (!text.equals("interrupted") && fragment.getActivity() != null) { // ignore user-break
			fragment.getActivity().runOnUiThread(
					new ErrorToastRunnable(this, text));
		}
	}

	/**
	 * Called when datasource closed
	 * 
	 * @see ResultListener#completed()
	 */
	@Override
	public void completed() {
	}
}
