/*
 * Runs one command on MainActivity.session in the background and fills a spinner with the distinct
 * values of one result field. onPreExecute hides the row's views behind a progress bar.
 * onPostExecute builds the entries: initial items first, then results, then the wanted selection
 * if it is missing. It picks the selection, or a hint when there is none, and attaches the item
 * listener on a later UI pass. On failure it shows a toast and leaves the views hidden.
 */
package com.altanex.droidbox.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;

class LoadSpinnerTask extends AsyncTask<String, Void, List<Map<String, String>>> {
  final PropertyRowAdapter adapter;
  private final String key;
  private final String valueKey;
  private final String selectedValue;
  /**
   * views[0] must be the Spinner to fill. Every view in the array is hidden during loading and
   * shown again on success.
   */
  private View[] views;
  private ProgressBar progressBar;
  private String errorMessage;
  /**
   * Package-visible so that SpinnerListenerPoster can attach it once the spinner is set up.
   */
  AdapterView.OnItemSelectedListener itemListener;

  /**
   * Fixed entries placed ahead of the loaded ones. They may be null.
   */
  private String[] initialItems;

  public LoadSpinnerTask(PropertyRowAdapter adapter, View[] views, ProgressBar progressBar, String key, String selectedValue, String valueKey, AdapterView.OnItemSelectedListener itemListener, String[] initialItems) {
    this.adapter = adapter;
    this.views = views;
    this.progressBar = progressBar;
    this.key = key;
    this.selectedValue = selectedValue;
    this.valueKey = valueKey;
    this.itemListener = itemListener;
    this.initialItems = initialItems;
  }

  @Override
  protected void onPreExecute() {
    for(View view : views) {
      view.setVisibility(View.GONE);
    }
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  protected List<Map<String, String>> doInBackground(String... commands) {
    List<Map<String, String>> results = null;
    try {
      // Only the first command is run. Its rows are maps from field name to value.
      results = MainActivity.session.execute(commands[0]);
    } catch (MikrotikApiException e) {
      // The message is kept for onPostExecute, because a toast must be shown on the UI thread.
      // Results stay null, which selects the failure branch.
      errorMessage = adapter.context.getResources().getString(R.string.toast_trap_text_prefix) + " " + e.getMessage();
    }
    return results;
  }

  @Override
  protected void onPostExecute(List<Map<String, String>> results) {
    if (results != null) {
      Spinner spinner = (Spinner) views[0];
      ArrayList<String> entries = new ArrayList<String>();
      if (this.initialItems != null) {
        entries.addAll(Arrays.asList(this.initialItems));
      }

      for (int i = 0; i < results.size(); i++) {
        String entry = results.get(i).get(valueKey);
        // A value already present is skipped, so results never duplicate each other or the initial
        // items.
        if (entries.indexOf(entry) == -1)
          entries.add(entry);
      }

      int index;

      // With no wanted value, index 0 is only a placeholder; the hint branch below sets the real
      // selection.
      if (selectedValue != null)
        index = entries.indexOf(selectedValue);
      else
        index = 0;

      // A wanted value missing from the list is appended and selected. For example, with entries
      // ["a","b"] and wanted "c", index becomes 2 and the list becomes ["a","b","c"].
      if (index == -1) {
        index = entries.size();
        entries.add(selectedValue);
      }
      HintArrayAdapter choicesAdapter = new HintArrayAdapter(adapter.context, android.R.layout.simple_spinner_dropdown_item, entries);
      spinner.setAdapter(choicesAdapter);
      if (selectedValue != null)
        spinner.setSelection(index);
      else {
        // The hint text is added as an extra item after the adapter is set. Hint mode is then
        // turned on, and the selection moves to the position that getCount reports.
        choicesAdapter.add(adapter.context.getResources().getString(R.string.dialog_edit_default_hint));
        choicesAdapter.setHasHint(true);
        spinner.setSelection(choicesAdapter.getCount());
      }
      // The listener is attached through a posted Runnable, so it is set only after the adapter
      // and selection above have been applied.
      spinner.post(new SpinnerListenerPoster(this, spinner));
      for(View view : views) {
        view.setVisibility(View.VISIBLE);
      }
    } else {
      // Failure keeps the views hidden. Only the progress bar is removed below.
      Toast.makeText(adapter.context, errorMessage, Toast.LENGTH_LONG).show();
    }
    progressBar.setVisibility(View.GONE);
  }

}
