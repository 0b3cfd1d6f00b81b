/*
 * Turns a leading "!" on or off on the value stored under one key as a box is checked or
 * unchecked, then reports the new value.
 */
package com.altanex.droidbox.app;

import android.widget.CompoundButton;

    class NegateCheckListener implements CompoundButton.OnCheckedChangeListener {

      final PropertyRowAdapter adapter;
      final String key;

      NegateCheckListener(PropertyRowAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
      }

      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String value = adapter.values.get(key);
        // The stored value must be non-empty. Any existing "!" is stripped first, so repeated
        // checks never stack prefixes.
        if (value.charAt(0) == '!') value = value.substring(1);
        // Checking "ether1" gives "!ether1", and unchecking "!ether1" gives "ether1".
        adapter.values.
          put(key, (isChecked ? "!" : "") + value);
        adapter.callback.onValueChanged(key,
          adapter.values.get(key));
      }
    }
