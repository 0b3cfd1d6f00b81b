package com.altanex.droidbox.app;

import android.widget.CompoundButton;

    /**
     * Stores the checkbox state as the string "true" or "false" under key, then reports the same
     * string to the dialog callback.
     */
    class CheckedChangeSaver implements CompoundButton.OnCheckedChangeListener {

      final PropertyRowAdapter dialog;
      final String key;

      CheckedChangeSaver(PropertyRowAdapter dialog, String key) {
        this.dialog = dialog;
        this.key = key;
      }

      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        dialog.values.put(key, new Boolean(b).toString());
        dialog.callback.onValueChanged(key, new Boolean(b).toString());
      }
    };
