/*
 * Each selection overwrites the key's value in the owner's map with the selected row's text and
 * passes that stored value to the callback; clearing the selection changes nothing.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Listens spinner selection and calls property value changed listener
 */
class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PropertyRowAdapter owner;
	final String key;

	SpinnerItemSelectedListener(PropertyRowAdapter owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Expects the row view to be a TextView.
		owner.values.put(key, ((TextView) v).getText().toString());
		owner.callback.onValueChanged(key, owner.values.get(key));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
