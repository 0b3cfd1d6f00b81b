package com.altanex.droidbox.app;

import android.view.View;
import android.widget.Spinner;

/**
 * Class SpinnerEnableClickListener. Makes spinner become disabled to allow
 * delete property if it has value.
 * 
 * @see SpinnerItemSelectedListener
 */
class SpinnerEnableClickListener implements View.OnClickListener {
	final PropertyRowAdapter owner;
	final Spinner spinner;
	final String key;

	SpinnerEnableClickListener(PropertyRowAdapter owner, Spinner spinner,
			String key) {
		this.owner = owner;
		this.spinner = spinner;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// if spinner enabled - set value to null and disable it, else set value
		// according spinner selection and enable spinner
		if (spinner.isEnabled()) {
			// A null value marks the property as removed, and the disabled spinner shows that
			// state.
			owner.values.put(key, null);
			owner.callback.onValueChanged(key, null);
			spinner.setEnabled(false);
		} else {
			// Spinner items must be Strings for this cast.
			owner.values.put(key, (String) spinner.getSelectedItem());
			owner.callback.onValueChanged(key, owner.values.get(key));
			spinner.setEnabled(true);
		}
	}
}
