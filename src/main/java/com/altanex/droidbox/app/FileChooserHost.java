package com.altanex.droidbox.app;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Provides interface for FileChooserController to get layout.
 *
 */
interface FileChooserHost {
  /**
   * May return null, and the controller uses the result without checking it.
   */
  LinearLayout getLayout();
  void setDialogTitle(String title);
  Context getContext();
}
