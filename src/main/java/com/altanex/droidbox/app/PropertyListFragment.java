/*
 * Shows an item's properties through a PropertyRowAdapter built from this fragment's arguments,
 * with the parent fragment passed in as its ValueListener.
 */
package com.altanex.droidbox.app;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.HashMap;

/**
 * Basic property list fragment, sets up received arguments to its adapter.
 */
public class PropertyListFragment extends ListFragment {

	/**
	 * Passes its arguments to PropertyRowAdapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException unless the parent fragment implements ValueListener.
		ValueListener listener = (ValueListener) this.getParentFragment();
		Bundle args = getArguments();
		// d is read as the data map and e as a string-array resource id; q and a are passed on as
		// they stand.
		ListAdapter adapter = new PropertyRowAdapter(getActivity(), listener,
				(HashMap<String, String>) args.getSerializable("d"),
				getResources().getStringArray(args.getInt("e")),
				args.getString("q"),
				args.getBoolean("a"));

		setListAdapter(adapter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
