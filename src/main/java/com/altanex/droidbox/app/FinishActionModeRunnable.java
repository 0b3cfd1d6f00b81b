/*
 * Ends the fragment's action mode when run; ItemUpdateListener posts it to the UI thread when the
 * selected row is reported dead.
 */
package com.altanex.droidbox.app;

class FinishActionModeRunnable implements Runnable {
	
	final ItemUpdateListener listener;

	FinishActionModeRunnable(ItemUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.finishActionMode();
	}
}
