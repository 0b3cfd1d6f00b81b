package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

  /**
   * Stores the selected item's text with a "!" prefix when the checkbox is checked.
   */
  class PrefixedItemSelectListener implements AdapterView.OnItemSelectedListener {
    final PropertyRowAdapter dialog;
    final String key;
    final CheckBox checkBox;

    PrefixedItemSelectListener(PropertyRowAdapter dialog, String key, CheckBox checkBox) {
      this.dialog = dialog;
      this.key = key;
      this.checkBox = checkBox;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
      // The item view must be a TextView, or the cast fails.
      dialog.values.put(key, (checkBox.isChecked()?"!":"") + ((TextView)view).getText().toString());
      dialog.callback.onValueChanged(key, dialog.values.get(key));
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
  }
