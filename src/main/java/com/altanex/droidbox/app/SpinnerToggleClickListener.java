package com.altanex.droidbox.app;

import android.view.View;
import android.widget.Spinner;

    /**
     * Toggles the spinner between disabled, which stores null under key, and enabled, which stores
     * the selected item.
     */
    class SpinnerToggleClickListener implements View.OnClickListener {

      final PropertyRowAdapter dialog;
      final Spinner spinner;
      final String key;

      SpinnerToggleClickListener(PropertyRowAdapter dialog, Spinner spinner, String key) {
        this.dialog = dialog;
        this.spinner = spinner;
        this.key = key;
      }

      @Override
      public void onClick(View view) {
        if (spinner.isEnabled()) {
          dialog.values.put(key, null);
          dialog.callback.onValueChanged(key, null);
          spinner.setEnabled(false);
        } else {
          // The selected item must be a String, or the cast throws ClassCastException.
          dialog.values.put(key, (String)spinner.getSelectedItem());
          dialog.callback.onValueChanged(key, dialog.values.get(key));
          spinner.setEnabled(true);
        }
      }
    };
