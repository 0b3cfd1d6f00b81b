/*
 * Drives a file browser drawn into a host's LinearLayout. listDirectory fills the files area with
 * one FileItemView per entry. Directory clicks come back through FileSelectListener to list that
 * directory, and a chosen or newly named file goes to every registered callback in order. The host
 * layout must already hold the buttons when the controller is built, since the constructor wires
 * them at once. The last listed directory is kept in a static field shared by all controllers.
 */
package com.altanex.droidbox.app;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements file chooser control logic.
 *
 */
class FileChooserController {
  private FileChooserHost host;
  private List callbacks;
  File currentDir;
  private FileChooserState state;
  private boolean buttonsVisible;
  private boolean showFullPath;
  private View.OnClickListener createFolderListener;
  private View.OnClickListener createFileListener;
  private FileItemListener itemListener;

  // Last listed directory, used when no valid directory is given
  private static File lastDir = null; 

  public FileChooserController(FileChooserHost host) {
    this.host = host;
    this.createFolderListener = new CreateFolderClickListener(this);
    this.createFileListener = new CreateFileClickListener(this);
    this.itemListener = new FileSelectListener(this);
    callbacks = new LinkedList();
    currentDir = null;
    state = null;
    buttonsVisible = false;
    showFullPath = false;
    final LinearLayout layout = this.host.getLayout();
    ((Button) layout.findViewById(R.id.buttonAdd)).setOnClickListener(createFolderListener);
    ((Button) layout.findViewById(R.id.buttonOk)).setOnClickListener(createFileListener);
  }

  public void addCallback(FileSelectCallback callback) {
    callbacks.add(callback);
  }

  final void notifyFileSelected(File file) {
    for(int i = 0; i<callbacks.size(); i++) {
      ((FileSelectCallback) callbacks.get(i)).onFileSelected(file);
    }
  }

  public void show() {
    buttonsVisible = true;
    updateButtons();
    listDirectory(currentDir);
  }

  private void updateButtons() {
    final LinearLayout layout = this.host.getLayout();
    ((LinearLayout) layout.findViewById(R.id.linearLayoutButtons))
        .setVisibility(buttonsVisible?View.VISIBLE:View.GONE);
  }

  public void open(String path) {
    // A null or empty path gives null, which makes listDirectory fall back to the last listed
    // directory or to external storage.
    File dir = (path != null && path.length() > 0)?new File(path):null;
    listDirectory(dir);
  }

  public void listDirectory(File dir) {
    final LinearLayout layout = host.getLayout();
    final LinearLayout filesLayout = (LinearLayout) layout.findViewById(R.id.linearLayoutFiles);
    // Old item views are removed before the new listing so entries never pile up across calls.
    filesLayout.removeAllViews();
    // Picks the directory to show: the given one if it exists, else the last listed one if it
    // still exists, else the external storage root.
    if(dir != null && dir.exists()) {
      this.currentDir = dir;
    } else if(lastDir != null && lastDir.exists()) this.currentDir = lastDir; else this.currentDir = Environment.getExternalStorageDirectory();
    if(currentDir.exists() && filesLayout != null) {
      final List items = new LinkedList();
      // A '..' entry for the parent is added first, so it stays above the sorted entries; the root
      // has no parent and gets no such entry.
      if(currentDir.getParent() != null) {
        File parent = new File(currentDir.getParent());
        if(parent.exists()) {
          items.add(new FileItemView(host.getContext(), parent, ".."));
        }
      }
      if(currentDir.isDirectory()) {
        final File[] fileList = currentDir.listFiles();
        // listFiles returns null when the directory cannot be read, which leaves only the '..'
        // entry.
        if(fileList != null) {
          Arrays.sort(fileList, new FileComparator(this));
          for(int i = 0; i<fileList.length; i++) {
            items.add(new FileItemView(host.getContext(), fileList[i]));
          }
        }
        String title = showFullPath?currentDir.getPath():currentDir.getName();
        host.setDialogTitle(title);
      } else {
        // When currentDir is a plain file, it is shown as the only entry besides '..', and the
        // title is left unchanged.
        items.add(new FileItemView(host.getContext(), currentDir));
      }
      for(int i = 0; i<items.size(); i++) {
        ((FileItemView) items.get(i)).addItemListener(itemListener);
        filesLayout.addView((View) items.get(i));
      }
      // The directory is remembered only after a listing succeeded, for use in the next fallback.
      lastDir = currentDir;
    }
  }
}
