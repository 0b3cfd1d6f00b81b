/*
 * Spinner adapter that can keep its last list item as a placeholder: with the hint flag set,
 * getCount hides that item, and getView shows its text as hint text on an otherwise empty row.
 */
package com.altanex.droidbox.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An adapter with hint item
 */
public class HintArrayAdapter extends ArrayAdapter {

	private boolean hasHint = false;

	public HintArrayAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		// With four items and the hint on, getCount is 3, so a request for position 3 gets a blank
		// row carrying the fourth item's text as its hint.
		if (hasHint && (position == getCount())) {
			TextView textView = (TextView) view.findViewById(android.R.id.text1);
			textView.setText(""); // leave blank
			textView.setHint((CharSequence) getItem(getCount())); // the hidden
																// last item is
																// shown as hint
		}

		return view;
	}

	@Override
	public int getCount() {
		return (hasHint ? super.getCount() - 1 : super.getCount());
	}
	
	public void setHasHint(boolean hasHint) {
		this.hasHint = hasHint;
	}
}
