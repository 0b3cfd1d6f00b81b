/*
 * Runnable that attaches a given item-selected listener to a spinner when run, so a caller can
 * post the attachment to run later.
 */
package com.altanex.droidbox.app;

import android.widget.AdapterView;
import android.widget.Spinner;

    class SpinnerListenerRunnable implements Runnable {

      final PropertyRowAdapter adapter;
      final Spinner spinner;
      final AdapterView.OnItemSelectedListener listener;

      SpinnerListenerRunnable(PropertyRowAdapter adapter, Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        this.adapter = adapter;
        this.spinner = spinner;
        this.listener = listener;
      }

      @Override
      public void run() {
        // Replaces any listener the spinner had before.
        spinner.setOnItemSelectedListener(listener);
      }
    }
