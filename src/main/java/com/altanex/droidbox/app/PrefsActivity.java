/*
 * Shows the preferences screen by setting the window title and placing a new PrefsFragment into
 * the shared container layout's content frame.
 */
package com.altanex.droidbox.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity hosting PrefsFragment.
 */
public class PrefsActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_container);

    setTitle(R.string.menu_preferences);
    getFragmentManager().beginTransaction().replace(R.id.content_frame, new PrefsFragment())
        .commit();
  }
}
