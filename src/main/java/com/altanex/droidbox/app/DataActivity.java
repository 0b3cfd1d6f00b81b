/*
 * Shows a table screen. It places a TableFragment built from the intent's extras in the container,
 * and it finishes when the action bar's up arrow is pressed.
 */
package com.altanex.droidbox.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * DataActivity hosts TableFragment and passes it the extras Bundle of the intent as its
 * arguments.
 */
public class DataActivity extends Activity {

  /** {@inheritDoc} */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_container);
    getActionBar().setDisplayHomeAsUpEnabled(true);

    TableFragment fragment = new TableFragment();
    fragment.setArguments(getIntent().getExtras());
    // This runs on every creation, so after a recreation the restored fragment is replaced by a
    // new one built from the same extras.
    getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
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
