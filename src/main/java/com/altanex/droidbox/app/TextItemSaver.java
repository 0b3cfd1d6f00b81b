package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

    /**
     * Saves the selected item's displayed text under key and reports it to the callback.
     */
    class TextItemSaver implements AdapterView.OnItemSelectedListener {

      final PropertyRowAdapter dialog;
      final String key;

      TextItemSaver(PropertyRowAdapter dialog, String key) {
        this.dialog = dialog;
        this.key = key;
      }

      @Override
      public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        // The item view must be a TextView.
        dialog.values.put(key, ((TextView)view).getText().toString());
        dialog.callback.onValueChanged(key, dialog.values.get(key));
      }

      @Override
      public void onNothingSelected(AdapterView adapterView) {
      }
    };
