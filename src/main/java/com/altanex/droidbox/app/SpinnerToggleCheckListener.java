package com.altanex.droidbox.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

    /**
     * Click toggles whether the spinner's value counts. Disabling stores null under key;
     * re-enabling rebuilds the value from the current selection.
     */
    class SpinnerToggleCheckListener implements View.OnClickListener {

      final PropertyRowAdapter dialog;
      final Spinner spinner;
      final String key;
      final CheckBox checkBox;

      SpinnerToggleCheckListener(PropertyRowAdapter dialog, Spinner spinner, String key, CheckBox checkBox) {
        this.dialog = dialog;
        this.spinner = spinner;
        this.key = key;
        this.checkBox = checkBox;
      }

      @Override
      public void onClick(View view) {
        if (spinner.isEnabled()) {
          // A null value marks the setting as unset; the checkbox is disabled too, since its "!"
          // prefix means nothing without a value.
          dialog.values.put(key, null);
          dialog.callback.onValueChanged(key, null);
          spinner.setEnabled(false);
          checkBox.setEnabled(false);
        } else {
          // The "!" prefix comes from the checkbox, so with item "tcp" checked the value is
          // "!tcp".
          dialog.values.put(
              key,
              (checkBox.isChecked()?"!":"") + spinner.getSelectedItem()
          );
          dialog.callback.onValueChanged(key, dialog.values.get(key));
          spinner.setEnabled(true);
          checkBox.setEnabled(true);
        }
      }
    };
