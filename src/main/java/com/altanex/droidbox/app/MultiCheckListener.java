package com.altanex.droidbox.app;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

    /**
     * Rebuilds a comma-joined list of the checked boxes' labels whenever one box changes.
     */
    class MultiCheckListener implements CheckStateListener {

      final PropertyRowAdapter dialog;
      final String key;

      MultiCheckListener(PropertyRowAdapter dialog, String key) {
        this.dialog = dialog;
        this.key = key;
      }

      @Override
      public void onCheckedStateChanged(CompoundButton compoundButton, boolean b, boolean fromUser) {
        String result = new String();
        int subchildcount = ((LinearLayout)compoundButton.getParent()).getChildCount();
        // Starts at 1, skipping child 0; every later child must be a ThreeStateCheckBox or the
        // cast fails.
        for (int j = 1; j < subchildcount; j++) {
          ThreeStateCheckBox stateCheckBox = (ThreeStateCheckBox)((LinearLayout)compoundButton.
            getParent()).getChildAt(j);
          // The first choice out of the undetermined state sets every other box unchecked.
          if (fromUser && stateCheckBox != compoundButton) stateCheckBox.setChecked(false);
          result = stateCheckBox.isChecked() ? result + stateCheckBox.getText().toString() +
            "," :
            result;
        }
        // Trims the trailing comma, so "a,b," becomes "a,b"; an empty result stays empty.
        if (result.endsWith(",")) {
          result = result.substring(0, result.length() - 1);
        }
        dialog.values.put(key, result);
        dialog.callback.onValueChanged(key, result);
      }
    };
