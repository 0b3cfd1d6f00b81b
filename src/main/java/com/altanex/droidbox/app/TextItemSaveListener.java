package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

    /**
     * Same as TextItemSaver, except the callback receives a newly read text rather than the stored
     * map value.
     */
    class TextItemSaveListener implements AdapterView.OnItemSelectedListener {

      final PropertyRowAdapter dialog;
      final String key;

      TextItemSaveListener(PropertyRowAdapter dialog, String key) {
        this.dialog = dialog;
        this.key = key;
      }

      @Override
      public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        dialog.values.put(key, ((TextView)view).getText().toString());
        dialog.callback.onValueChanged(key, ((TextView)view).getText().toString());
      }

      @Override
      public void onNothingSelected(AdapterView adapterView) {
      }
    };
