/*
 * Hosts an EditFragment built from the intent's extras and finishes when the action bar's up arrow
 * is pressed.
 */
package com.altanex.droidbox.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/** Activity hosting EditFragment. */
public class EditActivity extends Activity {

  /** {@inheritDoc} */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_container);
    getActionBar().setDisplayHomeAsUpEnabled(true);

    // After a recreation the fragment manager restores the existing fragment, so a new one is
    // added only on first creation.
    if (savedInstanceState == null) {
      EditFragment fragment = new EditFragment();
      fragment.setArguments(getIntent().getExtras());
      getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
  }

  /** {@inheritDoc} */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating any items.
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
