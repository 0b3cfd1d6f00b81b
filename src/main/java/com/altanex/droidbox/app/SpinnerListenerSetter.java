/*
 * Runnable that sets a given item-selected listener on a spinner when it runs, letting a caller
 * defer the attachment by posting it.
 */
package com.altanex.droidbox.app;

import android.widget.AdapterView;
import android.widget.Spinner;

    class SpinnerListenerSetter implements Runnable {

      final PropertyRowAdapter adapter;
      final Spinner spinner;
      final AdapterView.OnItemSelectedListener listener;

      SpinnerListenerSetter(PropertyRowAdapter adapter, Spinner spinner, AdapterView.OnItemSelectedListener listener) {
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
