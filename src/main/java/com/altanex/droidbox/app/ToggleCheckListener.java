package com.altanex.droidbox.app;

import android.widget.CompoundButton;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TableFragment fragment;

	ToggleCheckListener(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked switches to live updates. Unchecked reloads the list once with the current
		// query.
		if (isChecked) {
			fragment.fetchDetails();
		} else {
			new LoadListTask(fragment).execute(fragment.buildQuery());
		}
	}
}
