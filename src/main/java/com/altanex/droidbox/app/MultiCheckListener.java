/*
 * Keeps a comma-joined list of the labels of every checked ThreeStateCheckBox in a row and saves
 * it under one key after each change.
 */
package com.altanex.droidbox.app;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

    class MultiCheckListener implements CheckStateListener {

      final PropertyRowAdapter adapter;
      final String key;

      MultiCheckListener(PropertyRowAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
      }

      @Override
      public void onCheckedStateChanged(CompoundButton compoundButton, boolean isChecked, boolean fromUser) {
        String result = "";
        int childCount = ((LinearLayout)compoundButton.getParent()).getChildCount();
        // Child 0 of the row is skipped. Each later child must be a ThreeStateCheckBox, or the
        // cast fails.
        for (int j = 1; j < childCount; j++) {
          ThreeStateCheckBox stateCheckBox = (ThreeStateCheckBox)((LinearLayout)compoundButton.
            getParent()).getChildAt(j);
          // The first choice out of the undetermined state sets every other box unchecked.
          if (fromUser && stateCheckBox != compoundButton) stateCheckBox.setChecked(false);
          // Each checked box adds its label and a trailing comma. With boxes "a", "b", "c" where a
          // and c are checked, this builds "a,c,".
          result = stateCheckBox.isChecked() ? result + stateCheckBox.getText().toString() +
            "," :
            result;
        }
        // The last comma is trimmed, giving "a,c". When nothing is checked, the result stays "".
        if (result.endsWith(",")) {
          result = result.substring(0, result.length() - 1);
        }
        adapter.values.put(key, result);
        adapter.callback.onValueChanged(key, result);
      }
    }
