/*
 * Rebuilds the fragment's table views from its rows when run; ItemUpdateListener posts it to the
 * UI thread after each update.
 */
package com.altanex.droidbox.app;

class RefreshListRunnable implements Runnable {
	
	final ItemUpdateListener listener;

	RefreshListRunnable(ItemUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.buildTable();
	}
}
