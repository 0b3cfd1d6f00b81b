/*
 * Writes a spinner's selected row text into the owner's values under the key and reports the same
 * text to the callback; the row view must be a TextView, and clearing the selection changes
 * nothing.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class TextSelectionListener implements AdapterView.OnItemSelectedListener {
	final PropertyRowAdapter owner;
	final String key;
	
	TextSelectionListener(PropertyRowAdapter owner, String key) {
		this.owner = owner;
		this.key = key;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		owner.values.put(key, ((TextView) view).getText().toString());
		owner.callback.onValueChanged(key, ((TextView) view).getText()
				.toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
