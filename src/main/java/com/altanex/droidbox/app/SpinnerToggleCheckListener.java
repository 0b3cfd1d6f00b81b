/*
 * Toggles whether a spinner and its negation checkbox take part in a property. When disabled, the
 * key's value is null. When enabled, the value is rebuilt from the current selection with an
 * optional "!" prefix.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

    class SpinnerToggleCheckListener implements View.OnClickListener {

      final PropertyRowAdapter adapter;
      final Spinner spinner;
      final String key;
      final CheckBox checkBox;

      SpinnerToggleCheckListener(PropertyRowAdapter adapter, Spinner spinner, String key, CheckBox checkBox) {
        this.adapter = adapter;
        this.spinner = spinner;
        this.key = key;
        this.checkBox = checkBox;
      }

      @Override
      public void onClick(View view) {
        // The spinner's enabled flag is the toggle state, and no separate flag is kept.
        if (spinner.isEnabled()) {
          adapter.values.put(key, null);
          adapter.callback.onValueChanged(key, null);
          spinner.setEnabled(false);
          checkBox.setEnabled(false);
        } else {
          // String concatenation turns the selected item into text. For example, item "udp" with
          // the box checked stores "!udp".
          adapter.values.put(
              key,
              (checkBox.isChecked()?"!":"") + spinner.getSelectedItem()
          );
          adapter.callback.onValueChanged(key, adapter.values.get(key));
          spinner.setEnabled(true);
          checkBox.setEnabled(true);
        }
      }
    }
