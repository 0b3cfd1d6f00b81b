/*
 * Passes each click on a file item to every listener registered on that item, in the order they
 * were registered.
 */
package com.altanex.droidbox.app;

import android.view.View;

class FileItemClickListener implements View.OnClickListener {
  final FileItemView item;

  FileItemClickListener(FileItemView item) {
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    for(int i = 0; i<item.listeners.size(); i++) {
      ((FileItemListener) item.listeners.get(i)).onItemClick(item);
    }
  }
}
