package com.altanex.droidbox.app;

/**
 * Provides notification for filesystem item selection.
 *
 */
public interface FileItemListener {
  /**
   * Receives the row that was clicked.
   */
  void onItemClick(FileItemView item);
}
