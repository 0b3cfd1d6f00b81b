/*
 * Stores the text of the selected spinner item under one key and passes the stored value on to the
 * adapter's callback.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

    class TextItemSaver implements AdapterView.OnItemSelectedListener {

      final PropertyRowAdapter adapter;
      final String key;

      TextItemSaver(PropertyRowAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
      }

      @Override
      public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // The view must be a TextView. The callback gets the value read back from the map, the
        // same text just stored.
        adapter.values.put(key, ((TextView)view).getText().toString());
        adapter.callback.onValueChanged(key, adapter.values.get(key));
      }

      @Override
      public void onNothingSelected(AdapterView adapterView) {
      }
    }
