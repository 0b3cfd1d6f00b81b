/*
 * Stores the selected spinner text under one key with a "!" prefix while the paired checkbox is
 * checked, then passes the stored value to the adapter's callback.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

    class PrefixedTextSelectListener implements AdapterView.OnItemSelectedListener {

      final PropertyRowAdapter adapter;
      final String key;
      final CheckBox checkBox;

      PrefixedTextSelectListener(PropertyRowAdapter adapter, String key, CheckBox checkBox) {
        this.adapter = adapter;
        this.key = key;
        this.checkBox = checkBox;
      }

      @Override
      public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // The checkbox state is sampled only at selection time. Toggling the box later does not
        // rewrite this value here. For example, "ether2" becomes "!ether2" when checked.
        adapter.values.put(key, (checkBox.isChecked()?"!":"") + ((TextView)view).getText().toString());
        adapter.callback.onValueChanged(key, adapter.values.get(key));
      }

      @Override
      public void onNothingSelected(AdapterView adapterView) {
      }
    }
