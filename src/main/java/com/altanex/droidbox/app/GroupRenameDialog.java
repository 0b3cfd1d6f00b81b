/*
 * Dialog for renaming one group of the login activity's list. It shows the group's current name in
 * an edit box and hands the group and the box to GroupRenameListener when the rename button is
 * pressed. The group is found by index in activity.groups, and the index survives re-creation
 * through the saved state.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

@SuppressLint("ValidFragment")
public class GroupRenameDialog extends DialogFragment {
  /**
   * A re-created dialog gets the activity from onAttach and the index from its saved state.
   */
  LoginActivity activity;
  int index;

  /** The system re-creates the dialog through this one. */
  public GroupRenameDialog() {
    this(null, 0);
  }

  public GroupRenameDialog(LoginActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // This also runs for a re-created dialog, replacing the null set by the no-argument
    // constructor.
    this.activity = (LoginActivity) activity;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("index", index);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Restores the index saved in onSaveInstanceState; a fresh dialog keeps the index from its
      // constructor.
      index = savedInstanceState.getInt("index");
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_dialog_group_rename, null);
    EditText edit = (EditText) layout.findViewById(R.id.dialog_group_rename_edit);
    List group = (List) activity.groups.get(index);
    // The group's name is read from its first entry, so the group must have at least one entry.
    String groupName = ((ContentValues) group.get(0)).getAsString("'group'");
    edit.setText(groupName);
    builder.setView(layout);
    builder.setTitle(R.string.dialog_group_rename_title);
    builder.setPositiveButton(R.string.dialog_group_rename_posbtn_text, new GroupRenameListener(this, group, edit));
    return builder.create();
  }
}
