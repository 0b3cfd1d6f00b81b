/*
 * Copies the clicked saved entry of the login activity's grouped list into its form fields, so a
 * stored server can be reused or edited.
 */
package com.altanex.droidbox.app;

import android.content.ContentValues;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
  final LoginActivity activity;
  final DatabaseHelper helper;

  ChildClickListener(LoginActivity activity, DatabaseHelper helper) {
    this.activity = activity;
    this.helper = helper;
  }

  @Override
  public boolean onChildClick(ExpandableListView elv, View v, int groupPosition, int childPosition, long id) {
    activity.clearErrors();
    // groups holds one list per group, and each child is a ContentValues row; the quoted keys
    // below are used exactly as written.
    ContentValues child = (ContentValues) ((List) activity.groups.get(groupPosition)).get(childPosition);
    activity.addressEdit.setText(child.getAsString("host"));
    activity.usernameEdit.setText(child.getAsString("login"));
    // The stored password is shown only when 'keep-pwd' is 1. Otherwise the field is cleared so a
    // previous entry's password does not stay behind.
    if(child.getAsInteger("'keep-pwd'") == 1) {
      activity.passwordEdit.setText(child.getAsString("pwd"));
    } else activity.passwordEdit.setText("");
    activity.noteEdit.setText(child.getAsString("note"));
    activity.groupEdit.setText(child.getAsString("'group'"));
    activity.keepPwdCheckBox.setChecked(child.getAsInteger("'keep-pwd'") == 1); 
    // The 'secure-mode' value is used directly as the spinner position.
    activity.encryptionSpinner.setSelection(child.getAsInteger("'secure-mode'"));
    return false;
  }
}
