/*
 * Full-screen dialog hosting a file chooser. It supplies the chooser's layout and title, and
 * forwards each selected file to the DialogFileListeners added to it.
 */
package com.altanex.droidbox.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ImportExportDialog extends Dialog implements FileChooserHost {
  private FileChooserController controller;
  List listeners;

  public ImportExportDialog(Context context) {
    this(context, null);
  }

  public ImportExportDialog(Context context, String initialDirPath) {
    super(context);
    // The content view must be set before the controller is built, because the controller's
    // constructor looks up the buttons in getLayout.
    setContentView(R.layout.dialog_file_chooser);
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(getWindow().getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);
    controller = new FileChooserController(this);
    // A null path, as from the one-argument constructor, lists the last or default directory.
    controller.open(initialDirPath);
    listeners = new LinkedList();
    controller.addCallback(new DialogCallbackAdapter(this));
  }

  public void addListener(DialogFileListener listener) {
    listeners.add(listener);
  }

  public void reload() {
    controller.show();
  }

  @Override
  public LinearLayout getLayout() {
    // Returns null when rootLayout is missing or is not a LinearLayout.
    View rootView = findViewById(R.id.rootLayout);
    if(rootView instanceof LinearLayout) {
      return (LinearLayout) rootView;
    } else return null;
  }

  @Override
  public void setDialogTitle(String title) {
    setTitle(title);
  }
}
