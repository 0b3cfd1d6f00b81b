/*
 * Preference screen that is filled from the preferences XML resource when the fragment is created.
 */
package com.altanex.droidbox.app;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Shows the app preferences.
 */
public class PrefsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
