/*
 * Performs a click on the table child at the stored position when run, so that row's click
 * listener fires as if tapped; the position counts the header row outside detail mode.
 */
package com.altanex.droidbox.app;

class ClickChildRunnable implements Runnable {
	
	final TableFragment fragment;
	final int index;
	
	ClickChildRunnable(TableFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void run() {
		fragment.table.getChildAt(index).callOnClick();
	}
}
