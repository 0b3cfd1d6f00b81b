/*
 * Lets the user keep a local list of router connection sets and start a login from it. Saved sets
 * live in the managed table of a SQLite database. restoreState reads them into groups, which feeds
 * the expandable list adapter and backs the context-menu delete actions. reloadList pairs
 * saveState with restoreState, so a reload keeps expanded groups and the scroll position.
 * attemptAdd validates the form and stores a set through insertOrUpdate, while attemptConnect
 * validates it, switches to the progress UI and starts a LoginTask held in connectTask.
 */
package com.altanex.droidbox.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** LoginActivity is responsible for connecting to Mikrotik router. */
public class LoginActivity extends Activity {

  /**
   * Writable database opened in onCreate. Every read and write of the managed table goes through
   * it.
   */
  SQLiteDatabase database;
  /**
   * Holds one entry per group name, each a List of ContentValues rows in _id order. Its indexes
   * match the adapter's group positions, and it stays null until the first restoreState.
   */
  List groups;

  private SharedPreferences preferences;

  EditText addressEdit;
  EditText usernameEdit;
  EditText passwordEdit;
  EditText noteEdit;
  EditText groupEdit;
  CheckBox keepPwdCheckBox;
  Spinner encryptionSpinner;
  View progressView;
  TextView progressText;
  View loginForm;
  ExpandableListView serverList;

  private Menu menu;

  /**
   * Non-null while a login is being started. As long as it is set, attemptConnect returns early
   * and onBackPressed ignores Back.
   */
  LoginTask connectTask = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Must run before the title and the options menu are built, because both read the paid flag.
    DroidBoxApplication.paid = isPaidInstalled();
    preferences = PreferenceManager.getDefaultSharedPreferences(this);

    DatabaseHelper dbHelper = new DatabaseHelper(this);
    database = dbHelper.getWritableDatabase();

    // Stays empty when the package lookup fails, so the title is then shown without a version
    // suffix.
    String version = "";
    try {
      PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      version = " v" + pinfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    setTitle(DroidBoxApplication.paid ? getString(R.string.app_paid_title) + version :
        getString(R.string.app_free_title) + version);

    addressEdit = (EditText) findViewById(R.id.edit_connect_to);
    usernameEdit = (EditText) findViewById(R.id.edit_username);
    passwordEdit = (EditText) findViewById(R.id.edit_password);
    noteEdit = (EditText) findViewById(R.id.edit_note);
    groupEdit = (EditText) findViewById(R.id.edit_group);
    keepPwdCheckBox = (CheckBox) findViewById(R.id.checkbox_keep_pwd);

    encryptionSpinner = (Spinner) findViewById(R.id.spinner_encryption);
    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, getResources().getStringArray(
            R.array.spinner_encryption_items));
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    encryptionSpinner.setAdapter(spinnerAdapter);
    // Position 0 is the default mode. attemptConnect maps it to port 8728 and any other position
    // to 8729.
    encryptionSpinner.setSelection(0);

    serverList = (ExpandableListView) findViewById(R.id.list_mikrotiks);
    loginForm = findViewById(R.id.login_form);
    progressView = findViewById(R.id.login_progress);
    progressText = (TextView) findViewById(R.id.login_progress_text);
    Button addButton = (Button) findViewById(R.id.button_addset);
    addButton.setOnClickListener(new AddButtonListener(this));

    Button connectButton = (Button) findViewById(R.id.button_connect);
    connectButton.setOnClickListener(new ConnectButtonListener(this));

    serverList.setEmptyView(findViewById(R.id.empty_view));
    // The child click listener receives the database helper as well as this activity.
    serverList.setOnChildClickListener(new ChildClickListener(this, dbHelper));
    // After a recreation the list is rebuilt from the database with the saved expansion and scroll
    // state. On first start, reloadList begins with no expanded groups because groups is still
    // null.
    if (savedInstanceState != null) {
      restoreState(savedInstanceState.getBundle("ss"));
    } else {
      reloadList();
    }

    // Long presses on the list open the menu built in onCreateContextMenu.
    registerForContextMenu(serverList);
  }

  /** {@inheritDoc} */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stored under "ss", the key that onCreate reads back.
    outState.putBundle("ss", saveState());
    super.onSaveInstanceState(outState);
  }

  /** {@inheritDoc} */
  @Override
  protected void onResume() {
    super.onResume();
    // Error marks from an earlier validation are dropped each time the activity returns to the
    // foreground.
    clearErrors();
  }

  /** {@inheritDoc} */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_login_activity, menu);
    if (DroidBoxApplication.paid) {
      menu.findItem(R.id.menu_get_pro).setVisible(false);
    }
    // Kept so showProgress can hide items while connecting. It stays null until this method runs,
    // which is why showProgress checks it.
    this.menu = menu;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_import:
        ImportExportDialog impDlg = new ImportExportDialog(this);
        impDlg.addListener(new ImportListener(this));
        impDlg.show();
        return true;
      case R.id.menu_export:
        ImportExportDialog expDlg = new ImportExportDialog(this);
        expDlg.reload();
        expDlg.addListener(new ExportListener(this));
        expDlg.show();
        return true;
      case R.id.menu_clear_list:
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(R.string.clear_list_confirm_text);
        b.setPositiveButton(R.string.clear_list_pos_text, new ClearListListener(this));
        b.show();
        return true;
      case R.id.menu_get_pro:
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id=com.altanex.droidbox"));
        startActivity(marketIntent);
        return true;
      case R.id.menu_prefs:
        showPrefs();
        return true;
      case R.id.menu_about:
        showAbout();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /** {@inheritDoc} */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo
      menuInfo) {
    // Child rows get a single remove item with id 0. Group headers get remove (10) and rename
    // (11), and these ids are what onContextItemSelected switches on.
    boolean isChild = ExpandableListView.getPackedPositionType(((ExpandableListView
        .ExpandableListContextMenuInfo) menuInfo).packedPosition) ==
        ExpandableListView.PACKED_POSITION_TYPE_CHILD;
    if (isChild) {
      menu.add(Menu.NONE, 0, Menu.NONE, R.string.menu_child_remove);
    } else {
      menu.add(Menu.NONE, 10, Menu.NONE, R.string.menu_group_remove);
      menu.add(Menu.NONE, 11, Menu.NONE, R.string.menu_group_rename);
    }
  }

  /** {@inheritDoc} */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    ExpandableListView.ExpandableListContextMenuInfo mi = (ExpandableListView
        .ExpandableListContextMenuInfo) item.getMenuInfo();

    int group = 0;
    int child = 0;

    int packedPositionType = ExpandableListView.getPackedPositionType(mi.packedPosition);

    // For a group header the child index stays 0, and the group actions do not use it.
    group = ExpandableListView.getPackedPositionGroup(mi.packedPosition);
    if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
      child = ExpandableListView.getPackedPositionChild(mi.packedPosition);
    }

    switch (item.getItemId()) {
      case 0:
        // The row is looked up with the same group and child indexes as the adapter, so groups
        // must match the list on screen.
        ContentValues row = ((List<ContentValues>) groups.get(group)).get(child);
        database.delete("managed", "_id=" + row.getAsString("_id"), null);
        reloadList();
        return true;
      case 10:
        // Builds one condition that covers every row of the group, so rows with _id 3 and 5 give
        // "_id=3 OR _id=5".
        String where = "";
        List list = (List) groups.get(group);
        for (int i = 0; i < list.size(); ++i) {
          where += (TextUtils.isEmpty(where) ? "" : " OR ")+"_id=" + ((ContentValues) list.get(i))
              .getAsString("_id");
        }
        database.delete("managed", where, null);
        reloadList();
        return true;
      case 11:
        // Renaming is left to GroupRenameDialog, which receives the group index.
        GroupRenameDialog dialogFrag = new GroupRenameDialog(this, group);
        dialogFrag.show(getFragmentManager(), "group_rename_dialog");
        return true;
    }
    return super.onContextItemSelected(item);
  }

  /** {@inheritDoc} */
  @Override
  public void onBackPressed() {
    // Back is ignored while a login is in progress.
    if (connectTask == null) {
      super.onBackPressed();
    }
  }

  /** Shows application's preferences by firing PrefsActivity. */
  private void showPrefs() {
    startActivity(new Intent(this, PrefsActivity.class));
  }

  /** Shows about window. */
  private void showAbout() {
    startActivity(new Intent(this, AboutActivity.class));
  }

  /** Clears errors on input fields. */
  final void clearErrors() {
    addressEdit.setError(null);
    usernameEdit.setError(null);
    passwordEdit.setError(null);
    noteEdit.setError(null);
  }

  /** Clears list of managed sets. */
  final void clearManaged() {
    // Deletes every saved set. The list is not reloaded here.
    database.execSQL("DELETE FROM managed");
  }

  /**
   * Saves current state of expandable list.
   *
   * @return this list current state: expanded groups and current scroll offset
   */
  private Bundle saveState() {
    Map<String, Boolean> sgs = new HashMap<String, Boolean>();
    if (groups != null) {
      for (int i = 0; i < groups.size(); ++i) {
        // Expansion is keyed by group name, taken from the first row of each group, so it follows
        // a group even if its position changes after a reload.
        sgs.put(((ContentValues) ((List) groups.get(i)).get(0)).getAsString("'group'"),
            serverList.isGroupExpanded(i));
      }
    }

    int sp = serverList.getFirstVisiblePosition();
    View v = serverList.getChildAt(0);
    // This is the pixel offset of the first visible row below the top padding, so scrolling can be
    // restored exactly. It is 0 when the list shows no rows.
    int so = (v != null ? v.getTop() - serverList.getPaddingTop() : 0);

    Bundle ss = new Bundle();
    ss.putSerializable("sgs", (Serializable) sgs);
    ss.putInt("sp", sp);
    ss.putInt("so", so);

    return ss;
  }

  /** Reloads list of managed sets. */
  final void reloadList() {
    // Saving first keeps the current expansion and scroll position across the rebuild from the
    // database.
    restoreState(saveState());
  }

  /**
   * Restores previously saved expandable list state.
   *
   * @param savedState bundle holding saved state of expandable list
   */
  private void restoreState(Bundle savedState) {
    // Rows are read by column index and ordered by _id. Index 1 is type, 2 is the group, and 3 to
    // 8 are host, login, password, note, keep-password and secure mode.
    Cursor cr = database.query("managed", null, null, null, null, null, "_id", null);
    List<String> groupsNames = new ArrayList<String>();
    groups = new ArrayList<List<ContentValues>>();
    while (cr.moveToNext()) {
      ContentValues cv = new ContentValues();
      cv.put("_id", cr.getString(0));
      cv.put("host", cr.getString(3));
      cv.put("login", cr.getString(4));
      cv.put("pwd", cr.getString(5));
      cv.put("note", cr.getString(6));
      cv.put("'keep-pwd'", cr.getString(7));
      cv.put("'secure-mode'", cr.getString(8));
      cv.put("type", cr.getString(1));
      cv.put("'group'", cr.getString(2));
      String group = cr.getString(2);
      // Rows are grouped by exact group name, and a new name opens a new group at the end. So
      // groups appear in order of their lowest _id: rows 1(A), 2(B) and 3(A) give A=[1,3] and
      // B=[2].
      int ind = groupsNames.indexOf(group);
      if (ind != -1) {
        ((List<ContentValues>) groups.get(ind)).add(cv);
      } else {
        groupsNames.add(group);
        List<ContentValues> cvs = new ArrayList<ContentValues>();
        cvs.add(cv);
        groups.add(cvs);
      }
    }
    cr.close();

    // A new adapter is built from groupsNames and groups on each call, and expansion is then set
    // from the saved map.
    serverList.setAdapter(new MikrotikListAdapter(this, groupsNames, groups));

    Map<String, Boolean> sgs = (Map<String, Boolean>) savedState.getSerializable("sgs");
    // Groups missing from the saved map, such as newly added ones, are not expanded.
    if (sgs != null && sgs.size() != 0) {
      for (int i = 0; i < groupsNames.size(); ++i) {
        Boolean expand = sgs.get(groupsNames.get(i));
        if (expand != null && expand) {
          serverList.expandGroup(i);
        }
      }
    }
    // Uses 0 for a missing position or offset.
    serverList.setSelectionFromTop(savedState.getInt("sp", 0), savedState.getInt("so", 0));
  }

  /**
   * Inserts managed set to database or updates existing record.
   *
   * @param cv set to insert
   */
  void insertOrUpdate(ContentValues cv) {
    try {
      // insertOrThrow raises SQLiteConstraintException when a constraint rejects the row. That
      // case becomes an update of the row with the same host and login.
      database.insertOrThrow("managed", null, cv);
    } catch (SQLiteConstraintException sqliteConstraint) {
      // The import stores its columns under quoted names.
      String host = cv.containsKey("host") ? "host" : "'host'", login = cv.containsKey("login") ? "login" : "'login'";
      database.update("managed", cv, "host=? AND login=?", new String[]{
          String.valueOf(cv.getAsString(host)), String.valueOf(cv.getAsString(login))});
    }
  }

  /**
   * Validates input fields for creating new managed set and inserts this set to database.
   */
  final void attemptAdd() {
    clearErrors();

    String address = addressEdit.getText().toString();
    String username = usernameEdit.getText().toString();

    boolean cancel = false;
    View focusView = null;

    if (TextUtils.isEmpty(username)) {
      usernameEdit.setError(getString(R.string.error_field_required));
      focusView = usernameEdit;
      cancel = true;
    }

    // The address is checked after the user name, so when both are empty the focus goes to the
    // address field.
    if (TextUtils.isEmpty(address)) {
      addressEdit.setError(getString(R.string.error_field_required));
      focusView = addressEdit;
      cancel = true;
    }

    if (cancel) {
      focusView.requestFocus();
    } else {
      ContentValues values = new ContentValues();
      values.put("type", "addr");
      values.put("host", address);
      values.put("login", username);
      // The password is stored only when keep-password is checked; otherwise an empty string is
      // saved.
      values.put("pwd", keepPwdCheckBox.isChecked() ? passwordEdit.getText().toString() : "");
      values.put("note", noteEdit.getText().toString());
      values.put("'group'", groupEdit.getText().toString());
      values.put("'keep-pwd'", keepPwdCheckBox.isChecked() ? 1 : 0);
      // The spinner position is stored as the secure mode.
      values.put("'secure-mode'", encryptionSpinner.getSelectedItemPosition());
      insertOrUpdate(values);
      reloadList();
    }
  }

  /**
   * Validates input fields for connecting to Mikrotik. Validates fields syntax and ensure that
   * all fields are in correct format, displays the progress UI and begins the LoginTask,
   * that actually connects to Mikrotik in background.
   */
  final void attemptConnect() {
    // A running login blocks further attempts.
    if (connectTask != null) {
      return;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && encryptionSpinner
        .getSelectedItemPosition() == 1) {
      // since API level 23 the second encryption mode only shows a warning dialog
      new SslWarningDialog(this).show(getFragmentManager(), "ssl_issue_warning_dialog");
    } else {
      clearErrors();

      String username = usernameEdit.getText().toString();
      String password = passwordEdit.getText().toString();
      boolean cancel = false;
      View focusView = null;

      if (TextUtils.isEmpty(username)) {
        usernameEdit.setError(getString(R.string.error_field_required));
        focusView = usernameEdit;
        cancel = true;
      }

      if (TextUtils.isEmpty(addressEdit.getText().toString())) {
        addressEdit.setError(getString(R.string.error_field_required));
        focusView = addressEdit;
        cancel = true;
      }

      String addressText = addressEdit.getText().toString();
      String[] vals = addressText.split(":", 2);
      // The default port follows the spinner: position 0 gives 8728, and any other position gives
      // 8729.
      int port = encryptionSpinner.getSelectedItemPosition() == 0 ? 8728 : 8729;
      String address = vals[0];
      if (vals.length == 2) {
        // The empty check rejects "host:" with nothing after the colon; past five digits the value
        // is no port, and could overflow int.
        if (TextUtils.isDigitsOnly(vals[1]) && !TextUtils.isEmpty(vals[1]) && vals[1].length() <= 5) {
          port = Integer.valueOf(vals[1]);
        } else {
          addressEdit.setError(getString(R.string.error_bad_address));
          focusView = addressEdit;
          cancel = true;
        }
      }

      if (cancel) {
        focusView.requestFocus();
      } else {
        // The progress UI is shown before the task starts. connectTask is then set, so repeated
        // taps return early.
        showProgress(true);
        connectTask = new LoginTask(this, address, port, username, password, encryptionSpinner
            .getSelectedItemPosition());
        connectTask.execute((Void) null);
      }
    }
  }

  /**
   * Shows the progress UI and hides the login form.
   *
   * @param show whether we must display the progress
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  public void showProgress(final boolean show) {
    // Locks the orientation while connecting, so a rotation does not recreate the activity during
    // the login. Passing false returns rotation to the user's setting.
    setRequestedOrientation(show ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo
        .SCREEN_ORIENTATION_USER);

    // Hide some menu items while connecting.
    if (menu != null) {
      menu.findItem(R.id.menu_prefs).setVisible(!show);
      menu.findItem(R.id.menu_about).setVisible(!show);
      menu.findItem(R.id.menu_import).setVisible(!show);
      menu.findItem(R.id.menu_clear_list).setVisible(!show);
      menu.findItem(R.id.menu_get_pro).setVisible(!show && !DroidBoxApplication.paid);
    }

    // Newer versions fade the form out and the progress views in, each with a listener for the end
    // of its animation. Older versions only switch visibility.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

      loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
      serverList.setVisibility(show ? View.GONE : View.VISIBLE);
      loginForm.animate().setDuration(shortAnimTime).alpha(
          show ? 0 : 1).setListener(new LoginFormAnimatorListener(this, show));

      progressView.setVisibility(show ? View.VISIBLE : View.GONE);
      progressView.animate().setDuration(shortAnimTime).alpha(
          show ? 1 : 0).setListener(new ProgressAnimatorListener(this, show));

      progressText.setVisibility(show ? View.VISIBLE : View.GONE);
      progressText.animate().setDuration(shortAnimTime).alpha(
          show ? 1 : 0).setListener(new ProgressTextAnimatorListener(this, show));
    } else {
      progressView.setVisibility(show ? View.VISIBLE : View.GONE);
      progressText.setVisibility(show ? View.VISIBLE : View.GONE);
      loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
      serverList.setVisibility(show ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Checks whether proversion of the application is installed and its signature is same to signature
   * of application.
   *
   * @return true if proversion is installed, false otherwise
   */
  private boolean isPaidInstalled() {
    PackageManager mPm = getPackageManager();
    // Scans every installed package. Only a package with the given name whose signature matches
    // this app's own counts as the paid version.
    List<PackageInfo> packList = mPm.getInstalledPackages(512);
    for (int i = 0; i < packList.size(); i++) {
      PackageInfo pi = packList.get(i);
      if (pi.packageName.equals("com.altanex.droidbox") && mPm.checkSignatures(getPackageName(),
          pi.packageName) == PackageManager.SIGNATURE_MATCH) {
        return true;
      }
    }
    return false;
  }
}
