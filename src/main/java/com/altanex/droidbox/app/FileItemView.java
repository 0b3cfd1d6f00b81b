/*
 * A list row showing one file's icon and label, built by inflating the item layout into itself.
 * Clicks are forwarded through FileItemClickListener to the listeners added with addItemListener.
 */
package com.altanex.droidbox.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileItemView extends LinearLayout {
  private View.OnClickListener clickListener;
  private ImageView icon;
  private TextView label;
  private File file;
  List listeners;

  public FileItemView(Context context) {
    super(context);
    clickListener = new FileItemClickListener(this);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the inflated views become children of this layout and can be found
    // below.
    inflater.inflate(R.layout.dialog_file_item, this, true);
    file = null;
    icon = (ImageView) findViewById(R.id.imageViewIcon);
    label = (TextView) findViewById(R.id.textViewLabel);
    listeners = new LinkedList();
    setOnClickListener(clickListener);
  }

  public FileItemView(Context context, File file) {
    this(context);
    setFile(file);
  }

  public FileItemView(Context context, File file, String label) {
    this(context, file);
    // The label set here replaces the file name set by setFile, as for the '..' parent entry.
    setLabel(label);
  }

  public void setFile(File file) {
    // A null file is ignored, keeping the previous file, label and icon.
    if(file != null) {
      this.file = file;
      setLabel(file.getName());
      updateIcon();
    }
  }

  public File getFile() {
    return file;
  }

  public void setLabel(String label) {
    if(label == null) label = "";
    this.label.setText(label);
  }

  private void updateIcon() {
    // Directories get the folder icon; anything else gets the document icon.
    int iconRes = (file != null && file.isDirectory())?R.drawable.folder:R.drawable.document;
    icon.setImageDrawable(getResources().getDrawable(iconRes));
  }

  public void addItemListener(FileItemListener listener) {
    listeners.add(listener);
  }
}
