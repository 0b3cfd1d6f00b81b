package com.altanex.droidbox.app;

import android.widget.CompoundButton;

    /**
     * Adds or removes the leading "!" negation without changing the rest of the stored value.
     */
    class NegateCheckListener implements CompoundButton.OnCheckedChangeListener {

      final PropertyRowAdapter dialog;
      final String key;

      NegateCheckListener(PropertyRowAdapter dialog, String key) {
        this.dialog = dialog;
        this.key = key;
      }

      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // A value must already exist and be non-empty; a null or empty value throws here.
        String currStr = dialog.values.get(key);
        // Strips a single existing "!" first so the prefix never doubles, for example "!tcp" gives
        // "tcp".
        if (currStr.charAt(0) == '!') currStr = currStr.substring(1);
        dialog.values.
          put(key, (b ? "!" : "") + currStr);
        dialog.callback.onValueChanged(key,
          dialog.values.get(key));
      }
    };
