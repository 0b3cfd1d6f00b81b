package com.altanex.droidbox.app;

import android.widget.CompoundButton;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TableFragment fragment;

	ToggleCheckListener(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked freezes the list (stops the listen). Unchecked reloads it, which listens again.
		if (isChecked) {
			fragment.fetchSource();
		} else {
			new LoadListTask(fragment).execute(fragment.buildQuery());
		}
	}
}
