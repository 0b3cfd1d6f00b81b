/*
 * Toggles a spinner on and off for one key. Turning it off stores null, and turning it on stores
 * the current selection again.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.Spinner;

    class SpinnerToggleClickListener implements View.OnClickListener {

      final PropertyRowAdapter adapter;
      final Spinner spinner;
      final String key;

      SpinnerToggleClickListener(PropertyRowAdapter adapter, Spinner spinner, String key) {
        this.adapter = adapter;
        this.spinner = spinner;
        this.key = key;
      }

      @Override
      public void onClick(View view) {
        // The spinner's enabled state serves as the toggle, so a click always moves to the other
        // state.
        if (spinner.isEnabled()) {
          adapter.values.put(key, null);
          adapter.callback.onValueChanged(key, null);
          spinner.setEnabled(false);
        } else {
          // The cast requires the spinner's items to be Strings.
          adapter.values.put(key, (String)spinner.getSelectedItem());
          adapter.callback.onValueChanged(key, adapter.values.get(key));
          spinner.setEnabled(true);
        }
      }
    }
