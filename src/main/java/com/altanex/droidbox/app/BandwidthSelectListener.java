/*
 * Rebuilds a combined bandwidth value whenever either of two sibling spinners changes, joining the
 * two selected texts with "/", storing the result in the adapter's values under key and passing it
 * to the adapter's callback.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

    class BandwidthSelectListener implements AdapterView.OnItemSelectedListener {

      final PropertyRowAdapter adapter;
      final String key;

      BandwidthSelectListener(PropertyRowAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
      }

      @Override
      public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // The spinner's parent LinearLayout holds both spinners, so the same listener works on
        // either one. Each lookup reads that row's current selection.
        LinearLayout linearLayout = (LinearLayout)adapterView.getParent();
        Spinner permittedBandwidthSpinner = (Spinner)linearLayout.findViewById(
          R.id.row_bandwidth1);
        Spinner wantedBandwidthSpinner = (Spinner)linearLayout.findViewById(
          R.id.row_bandwidth2);
        // Both selected views are read as TextViews. For example, "1M" and "2M" give "1M/2M".
        String result = ((TextView)permittedBandwidthSpinner.
          getSelectedView()).getText().toString() + "/" + ((TextView)
          wantedBandwidthSpinner.getSelectedView()).getText().toString();
        adapter.values.put(key, result);
        adapter.callback.onValueChanged(key, result);
      }

      @Override
      public void onNothingSelected(AdapterView adapterView) {
      }
    }
