/*
 * Shows the about screen by inflating the shared container layout, setting the window title and
 * placing a new AboutFragment into its content frame.
 */
package com.altanex.droidbox.app;

import android.app.Activity;
import android.os.Bundle;

/** AboutActivity is trivial Activity to host AboutFragment. */
public class AboutActivity extends Activity {

  /** {@inheritDoc} */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_container);

    setTitle(R.string.menu_about);
    getFragmentManager().beginTransaction().replace(R.id.content_frame, new AboutFragment())
        .commit();
  }
}
