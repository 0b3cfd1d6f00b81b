/*
 * The spinner's enabled state acts as the set or unset flag for the property, and the check box is
 * enabled and disabled along with it.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

/**
 * Toggles a property between unset and the spinner's value, with optional
 * negation from the check box.
 */
class SpinnerCheckToggleClickListener implements View.OnClickListener {
	final PropertyRowAdapter owner;
	final Spinner spinner;
	final String key;
	final CheckBox checkBox;
	
	SpinnerCheckToggleClickListener(PropertyRowAdapter owner, Spinner spinner,
			String key, CheckBox checkBox) {
		this.owner = owner;
		this.spinner = spinner;
		this.key = key;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		if (spinner.isEnabled()) {
			// Unsetting stores null under the key and reports null to the callback.
			owner.values.put(key, null);
			owner.callback.onValueChanged(key, null);
			spinner.setEnabled(false);
			checkBox.setEnabled(false);
		} else {
			// Re-enabling rebuilds the value from the current selection and check box: with the
			// box checked and tcp selected, it stores "!tcp".
			owner.values.put(key, (checkBox.isChecked() ? "!" : "")
					+ spinner.getSelectedItem());
			owner.callback.onValueChanged(key, owner.values.get(key));
			spinner.setEnabled(true);
			checkBox.setEnabled(true);
		}
		
	}
}
