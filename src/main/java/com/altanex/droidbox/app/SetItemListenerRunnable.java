/*
 * Attaches the given selection listener to the spinner only when run, so selection events the
 * spinner fires before then do not reach that listener.
 */
package com.altanex.droidbox.app;

import android.widget.AdapterView;
import android.widget.Spinner;

class SetItemListenerRunnable implements Runnable {
	final PropertyRowAdapter owner;
	final Spinner spinner;
	final AdapterView.OnItemSelectedListener listener;

	SetItemListenerRunnable(PropertyRowAdapter owner, Spinner spinner,
			AdapterView.OnItemSelectedListener listener) {
		this.owner = owner;
		this.spinner = spinner;
		this.listener = listener;
	}

	@Override
	public void run() {
		spinner.setOnItemSelectedListener(listener);
	}
}
