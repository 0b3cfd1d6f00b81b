/*
 * Shows a ping error message as a long toast on the UI thread, but only while the ping fragment is
 * still attached to an activity.
 */
package com.altanex.droidbox.app;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
	final PingListener listener;
	final String message;

	ErrorToastRunnable(PingListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		if (listener.fragment.isAdded()) {
			Toast.makeText(listener.fragment.getActivity(), message,
					Toast.LENGTH_LONG).show();
		}
	}
}
