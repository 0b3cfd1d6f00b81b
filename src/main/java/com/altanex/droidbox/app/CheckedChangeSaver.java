/*
 * Saves a compound button's checked state as text under one key and passes the new value to the
 * adapter's callback.
 */
package com.altanex.droidbox.app;

import android.widget.CompoundButton;

    class CheckedChangeSaver implements CompoundButton.OnCheckedChangeListener {

      final PropertyRowAdapter adapter;
      final String key;

      CheckedChangeSaver(PropertyRowAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
      }

      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stored as "true" or "false", the form that Boolean.toString gives.
        adapter.values.put(key, Boolean.toString(isChecked));
        adapter.callback.onValueChanged(key, Boolean.toString(isChecked));
      }
    }
