/*
 * Scrolls the fragment's scroll view to its end when run; wrapping it in a Runnable lets it be
 * posted for later.
 */
package com.altanex.droidbox.app;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {

	final TableFragment fragment;
	
	ScrollToBottomRunnable(TableFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
