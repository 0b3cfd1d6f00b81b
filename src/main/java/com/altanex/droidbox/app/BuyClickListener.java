/*
 * Click listener that opens the app's store listing through a market URI, starting the view intent
 * from the fragment it holds.
 */
package com.altanex.droidbox.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the PRO version.
 */
class BuyClickListener implements View.OnClickListener {
	final PirateErrorFragment fragment;

	BuyClickListener(PirateErrorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.altanex.droidbox")));
	}
}
