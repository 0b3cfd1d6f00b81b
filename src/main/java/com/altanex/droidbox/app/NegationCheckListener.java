/*
 * Adds or removes a leading '!' on a property value when a check box changes, then reports the
 * result. For example, "ether1" checked becomes "!ether1".
 */
package com.altanex.droidbox.app;

import android.widget.CompoundButton;

/**
 * Class NegationCheckListener. Invert (negate) value of property
 */
class NegationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PropertyRowAdapter owner;
	final String key;

	NegationCheckListener(PropertyRowAdapter owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String value = owner.values.get(key);
		// Reads the first character, so the stored value must be non-null and non-empty.
		if (value.charAt(0) == '!') {
			value = value.substring(1);
		}
		value = (isChecked ? "!" : "") + value;
		owner.values.put(key, value);
		owner.callback.onValueChanged(key, owner.values.get(key));
	}
}
