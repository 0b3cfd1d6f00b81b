/*
 * Stores the selected spinner text, with a '!' prefix when the check box is checked, and reports
 * it to the owner's callback; selecting udp with the box unchecked stores "udp".
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

class SpinnerCheckedItemListener implements AdapterView.OnItemSelectedListener {
	final PropertyRowAdapter owner;
	final String key;
	final CheckBox checkBox;
	
	SpinnerCheckedItemListener(PropertyRowAdapter owner, String key, CheckBox checkBox) {
		this.owner = owner;
		this.key = key;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected row view must be a TextView for this cast.
		owner.values.put(key, (checkBox.isChecked() ? "!" : "")
				+ ((TextView) view).getText().toString());
		owner.callback.onValueChanged(key, owner.values.get(key));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
