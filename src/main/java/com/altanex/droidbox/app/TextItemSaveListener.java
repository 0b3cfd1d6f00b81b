/*
 * Saves the text of the selected spinner item under one key and passes that same text to the
 * adapter's callback.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

    class TextItemSaveListener implements AdapterView.OnItemSelectedListener {

      final PropertyRowAdapter adapter;
      final String key;

      TextItemSaveListener(PropertyRowAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
      }

      @Override
      public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // The view must be a TextView. Its text is read twice, once for storage and once for the
        // callback.
        adapter.values.put(key, ((TextView)view).getText().toString());
        adapter.callback.onValueChanged(key, ((TextView)view).getText().toString());
      }

      @Override
      public void onNothingSelected(AdapterView adapterView) {
      }
    }
