package com.altanex.droidbox.app;

import android.support.v4.view.ViewPager;

/**
 * Selects ActionBar tab when swiping to different pager page.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final EditFragment fragment;

	PageChangeListener(EditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position is used directly as the tab index, so pages and tabs must be in the
		// same order.
		fragment.actionBar.setSelectedNavigationItem(position);
	}
}
