/*
 * Runnable, posted by LoadSpinnerTask, that attaches the task's item listener to the filled
 * spinner.
 */
package com.altanex.droidbox.app;

import android.widget.Spinner;

class SpinnerListenerPoster implements Runnable {

  final LoadSpinnerTask task;
  final Spinner spinner;

  SpinnerListenerPoster(LoadSpinnerTask task, Spinner spinner) {

    this.task = task;
    this.spinner = spinner;
  }

  @Override
  public void run() {
    // Reads the task's listener when it runs, not when it is built.
    spinner.setOnItemSelectedListener(task.itemListener);
  }
}
