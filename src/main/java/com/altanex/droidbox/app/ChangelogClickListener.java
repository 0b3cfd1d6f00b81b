/*
 * Opens the changelog dialog for the about screen it was built with, using that fragment's manager
 * and the tag changelog_dialog.
 */
package com.altanex.droidbox.app;

import android.view.View;

/**
 * Show changelog dialog on click.
 */
class ChangelogClickListener implements View.OnClickListener {
	final AboutFragment host;

	ChangelogClickListener(AboutFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		ChangelogDialog dialog = new ChangelogDialog(host);
		dialog.show(host.getFragmentManager(), "changelog_dialog");
	}
}
