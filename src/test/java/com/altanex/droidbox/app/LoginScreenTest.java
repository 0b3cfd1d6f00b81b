/*
 * Robolectric tests that work the login screen the way a user would: they add, tap, rename and
 * remove saved routers, import and export the binary router list, and check connection errors,
 * address and port rules, the menus and the upgrade of an old database. start() must run first
 * because it sets the shared fields c, a and root that every helper reads. The upgrade test is the
 * one exception: it writes the database before calling start(). Assertions compare flat strings.
 * texts() joins what the screen shows, rows() joins the managed table, and form() joins the form
 * fields. idle() runs queued main-looper work after each action so that dialogs and list refreshes
 * have settled before anything is checked.
 */
package com.altanex.droidbox.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends RouterTestBase {
    /**
     * These are set by start(). They are reassigned after c.recreate(), because the recreated
     * activity has a new window and views.
     */
    ActivityController<LoginActivity> c;
    LoginActivity a;
    View root;

    @Test
    public void addSavesTheRouterAndEmptyFieldsShowErrors() throws Exception {
        start();
        click(R.id.button_addset);
        String required = a.getString(R.string.error_field_required);
        // Pressing add or set with empty fields puts the required-field error on both the address
        // and the username field.
        assertEquals(required, err(R.id.edit_connect_to));
        assertEquals(required, err(R.id.edit_username));
        add("10.0.0.1:8000", "bob", "pw", true, "office", "HQ", 2);
        assertEquals("bob|10.0.0.1:8000|office|", texts(list()));
        // The columns after _id are type, group, host, login, password, note, keep-password flag
        // and encryption position, so keep=true and position 2 are stored as 1 and 2.
        assertEquals("addr,HQ,10.0.0.1:8000,bob,pw,office,1,2;", rows());
    }

    @Test
    public void tapFillsTheFormFromTheRouter() throws Exception {
        start();
        add("10.0.0.1", "ann", "pw1", true, "n1", "", 1);
        add("10.0.0.2", "bob", "pw2", false, "n2", "", 2);
        tap("10.0.0.1");
        assertEquals("10.0.0.1|ann|pw1|n1||true|1", form());
        tap("10.0.0.2");
        // The router was saved with keep unchecked, so tapping it leaves the password field empty.
        assertEquals("10.0.0.2|bob||n2||false|2", form());
    }

    @Test
    public void contextMenuRenamesAndRemovesGroupsAndRouters() throws Exception {
        start();
        add("h3", "u3", "", false, "", "B", 0);
        add("h1", "u1", "", false, "", "A", 0);
        add("h2", "u2", "", false, "", "A", 0);
        assertEquals("B|u3|h3||A|", texts(list()));
        // On a group row, context menu item 1 opens the rename dialog for that group.
        longPress("A", 1);
        // Turned while the rename dialog shows: it comes back for the same group.
        c.recreate();
        a = c.get();
        root = a.getWindow().getDecorView();
        idle();
        // The dialog is looked up through its fragment tag because recreate() built a new
        // activity, and the fragment brought the dialog back with the old group name still filled
        // in.
        AlertDialog d = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("group_rename_dialog")).getDialog();
        assertEquals("A", ((EditText) d.findViewById(R.id.dialog_group_rename_edit)).getText().toString());
        ((EditText) d.findViewById(R.id.dialog_group_rename_edit)).setText("C");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("B|u3|h3||C|", texts(list()));
        // On a group row, item 0 removes the group together with its routers. Only group A's
        // routers remain afterwards.
        longPress("B", 0);
        assertEquals("u1|h1||u2|h2||", texts(list()));
        // On a router row, item 0 removes just that router.
        longPress("h1", 0);
        assertEquals("u2|h2||", texts(list()));
        assertEquals("addr,C,h2,u2,,,0,0;", rows());
    }

    @Test
    public void importAddsAddrEntriesOfTheFile() throws Exception {
        start();
        add("10.1.1.1", "ann", "old", false, "old", "", 0); // already saved: the import updates it
        // nanoTime gives each run a folder name that has not been used before.
        File dir = new File(Environment.getExternalStorageDirectory(), "in" + System.nanoTime());
        dir.mkdirs();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // These are the four header bytes the import reads before the records.
        o.write(new byte[] {0x0F, 0x10, (byte) 0xC0, (byte) 0xBE}, 0, 4);
        // The first record's type is "script", so the import skips it. Two zero bytes close a
        // record.
        field(o, "type", "script".getBytes());
        field(o, "host", "9.9.9.9".getBytes());
        field(o, "login", "x".getBytes());
        o.write(0); o.write(0);
        // Flag fields carry a single byte as their value.
        field(o, "keep-pwd", (byte) 1);
        field(o, "secure-mode", (byte) 2);
        field(o, "host", "10.1.1.1".getBytes());
        field(o, "login", "ann".getBytes());
        field(o, "pwd", "pw".getBytes());
        field(o, "note", "lab".getBytes());
        field(o, "group", "G".getBytes());
        field(o, "type", "addr".getBytes());
        o.write(0); o.write(0);
        File f = new File(dir, "list.bin");
        try (FileOutputStream out = new FileOutputStream(f)) { o.writeTo(out); }
        menu(R.id.menu_import);
        pick(f);
        assertEquals("ann|10.1.1.1|lab|", texts(list()));
        assertEquals("addr,G,10.1.1.1,ann,pw,lab,1,2;", rows());
        // A flag field without its value makes the file invalid.
        o.reset();
        o.write(new byte[] {0x0F, 0x10, (byte) 0xC0, (byte) 0xBE}, 0, 4);
        // A flag field with no value byte after it is what makes this file invalid.
        field(o, "keep-pwd");
        o.write(0); o.write(0);
        try (FileOutputStream out = new FileOutputStream(f)) { o.writeTo(out); }
        menu(R.id.menu_import);
        pick(f);
        assertEquals(a.getString(R.string.error_import_invalid_file), ShadowToast.getTextOfLatestToast());
        // The chooser opens in the folder it showed last; once that is gone, in the storage.
        assertTrue(f.delete() && dir.delete());
        menu(R.id.menu_import);
        // With the last folder deleted, the chooser still opens and lists entries from the storage
        // directory.
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutFiles)).getChildCount() > 0);
    }

    @Test
    public void exportClearThenImportGivesTheSameList() throws Exception {
        start();
        add("10.0.0.1", "ann", "pw1", true, "n1", "G", 2);
        add("10.0.0.2:99", "bob", "pw2", false, "", "G", 0);
        String shown = texts(list()), saved = rows();
        menu(R.id.menu_export);
        Dialog chooser = ShadowDialog.getLatestDialog();
        String folder = "out" + System.nanoTime();
        // The add button asks for a name and creates that folder inside the chooser's current
        // directory.
        chooser.findViewById(R.id.buttonAdd).performClick();
        answer(folder);
        ViewGroup files = chooser.findViewById(R.id.linearLayoutFiles);
        File f = null;
        // Find the new folder's row, remember the target file inside it, and click the row to open
        // the folder.
        for (int i = 0; f == null && i < files.getChildCount(); i++)
            if (texts(files.getChildAt(i)).equals(folder + "|")) {
                f = new File(((FileItemView) files.getChildAt(i)).getFile(), "routers.bin");
                files.getChildAt(i).performClick();
            }
        chooser.findViewById(R.id.buttonOk).performClick();
        // OK asks for the file name. waitTask() then waits until the export's dialog has closed.
        answer("routers.bin");
        waitTask();
        // More than the four header bytes shows that at least one record was written.
        assertTrue(f.length() > 4);
        menu(R.id.menu_clear_list);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", rows());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        menu(R.id.menu_import);
        pick(f);
        // Importing the exported file restores both the shown list and the stored rows exactly.
        assertEquals(shown, texts(list()));
        assertEquals(saved, rows());
    }

    @Test
    public void connectErrorsShowOnTheirFieldsAndAnonTlsWarns() throws Exception {
        start();
        connect(a, "wrong");
        // A wrong password leaves the form open and puts the cannot-log-in error on the password
        // field.
        waitFor(() -> a.connectTask == null);
        assertEquals(a.getString(R.string.error_cannot_log_in), err(R.id.edit_password));
        int closed;
        // The socket is closed right after a free port is chosen, so nothing listens on that port
        // when the connection is tried.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        type(root, R.id.edit_connect_to, "127.0.0.1:" + closed);
        click(R.id.button_connect);
        waitFor(() -> a.connectTask == null);
        assertNotNull(err(R.id.edit_connect_to));
        // A failure to reach the host moves the error to the address field and clears the earlier
        // password error.
        assertNull(err(R.id.edit_password));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_form).getVisibility());
        type(root, R.id.edit_connect_to, "127.0.0.1:abc");
        click(R.id.button_connect);
        // A non-numeric port is rejected while parsing, before any connect task is created.
        assertEquals(a.getString(R.string.error_bad_address), err(R.id.edit_connect_to));
        assertNull(a.connectTask);
        // Spinner position 1 shows the warning dialog instead of connecting: no task is created
        // and no activity is started.
        a.encryptionSpinner.setSelection(1);
        click(R.id.button_connect);
        idle();
        DialogFragment w = (DialogFragment) a.getFragmentManager().findFragmentByTag("ssl_issue_warning_dialog");
        assertTrue(w.getDialog().isShowing());
        assertNull(a.connectTask);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void addressAndPortRules() throws Exception {
        start();
        type(root, R.id.edit_username, USER);
        // Rejected inputs are an empty port, a port with a letter in it, and a port too large for
        // the parser. Each input is passed as the assertion message.
        for (String bad : new String[] {"127.0.0.1:", "127.0.0.1:8a", "127.0.0.1:99999999999"}) {
            type(root, R.id.edit_connect_to, bad);
            click(R.id.button_connect);
            assertEquals(bad, a.getString(R.string.error_bad_address), err(R.id.edit_connect_to));
        }
        type(root, R.id.edit_connect_to, "127.0.0.1");
        // Without a port, position 0 connects on 8728 and position 2 on 8729, as the progress text
        // shows. The loop waits for each task to end before the next try.
        for (int enc : new int[] {0, 2}) {
            a.encryptionSpinner.setSelection(enc);
            click(R.id.button_connect);
            assertTrue(a.progressText.getText().toString().endsWith(enc == 0 ? ":8728..." : ":8729..."));
            waitFor(() -> a.connectTask == null);
        }
    }

    @Test
    public void menuOpensPreferencesAboutWithChangelogAndStore() throws Exception {
        start();
        menu(R.id.menu_prefs);
        PrefsActivity p = started(PrefsActivity.class);
        assertTrue(((PreferenceFragment) p.getFragmentManager().findFragmentById(R.id.content_frame))
                .getPreferenceScreen().getPreferenceCount() > 0);
        menu(R.id.menu_about);
        AboutActivity about = started(AboutActivity.class);
        about.findViewById(R.id.changelog_button).performClick();
        idle();
        DialogFragment log = (DialogFragment) about.getFragmentManager().findFragmentByTag("changelog_dialog");
        // The "\\A" delimiter makes the scanner return the whole stream as one token.
        String changelog = new Scanner(about.getResources().openRawResource(R.raw.changelog)).useDelimiter("\\A").next();
        assertEquals(changelog + "|", texts(log.getDialog().findViewById(R.id.changelog_text)));
        // The menu is built separately so that the pro item's visibility can be checked directly.
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        assertTrue(m.findItem(R.id.menu_get_pro).isVisible());
        menu(R.id.menu_get_pro);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.altanex.droidbox", store.getDataString());
    }

    @Test
    public void upgradeFromVersion2MovesRoutersToManaged() throws Exception {
        // This creates a version 2 database with the old mikrotiks table before the activity opens
        // it, so opening it runs the upgrade.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("droidbox", 0, null);
        db.execSQL("CREATE TABLE mikrotiks (_id INTEGER PRIMARY KEY AUTOINCREMENT, host TEXT, login TEXT, pwd TEXT, note TEXT)");
        db.execSQL("INSERT INTO mikrotiks (host, login, pwd, note) VALUES ('10.0.0.1', 'ann', 'pw1', 'home'), ('h2:99', 'bob', 'pw2', '')");
        db.setVersion(2);
        db.close();
        start();
        assertEquals("ann|10.0.0.1|home|bob|h2:99||", texts(list()));
        // Upgraded rows get type addr, an empty group, keep flag 1 and encryption position 1.
        assertEquals("addr,,10.0.0.1,ann,pw1,home,1,1;addr,,h2:99,bob,pw2,,1,1;", rows());
    }

    // --- a user's hands on the login screen ---

    void start() {
        // setup() takes the activity through create, start and resume.
        c = Robolectric.buildActivity(LoginActivity.class).setup();
        a = c.get();
        root = a.getWindow().getDecorView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T started(Class<T> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    void click(int id) {
        root.findViewById(id).performClick();
    }

    void menu(int id) {
        // Fails if no menu item with this id was found and clicked.
        assertTrue(shadowOf(a).clickMenuItem(id));
        idle();
    }

    String err(int id) {
        CharSequence e = ((EditText) root.findViewById(id)).getError();
        // Returns null when the field has no error.
        return e == null ? null : e.toString();
    }

    /**
     * Fills every form field, sets the checkbox and spinner, then presses add or set.
     */
    void add(String host, String user, String pwd, boolean keep, String note, String group, int enc) {
        type(root, R.id.edit_connect_to, host);
        type(root, R.id.edit_username, user);
        type(root, R.id.edit_password, pwd);
        type(root, R.id.edit_note, note);
        type(root, R.id.edit_group, group);
        a.keepPwdCheckBox.setChecked(keep);
        a.encryptionSpinner.setSelection(enc);
        click(R.id.button_addset);
        idle();
    }

    /**
     * Field order is address, user, password, note, group, keep flag, then encryption position.
     */
    String form() {
        return a.addressEdit.getText() + "|" + a.usernameEdit.getText() + "|" + a.passwordEdit.getText() + "|"
                + a.noteEdit.getText() + "|" + a.groupEdit.getText() + "|" + a.keepPwdCheckBox.isChecked() + "|"
                + a.encryptionSpinner.getSelectedItemPosition();
    }

    ExpandableListView list() {
        // Idles first so the list reflects any pending change.
        idle();
        return a.findViewById(R.id.list_mikrotiks);
    }

    /** Every text shown under the view, each followed by "|". */
    static String texts(View v) {
        // A row with TextViews "u3", "h3" and an empty note gives "u3|h3||". An empty text still
        // adds its "|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    View row(String text) {
        ExpandableListView l = list();
        for (int i = 0; i < l.getChildCount(); i++)
            if (texts(l.getChildAt(i)).startsWith(text + "|") || texts(l.getChildAt(i)).contains("|" + text + "|"))
                return l.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    void tap(String text) {
        ExpandableListView l = list();
        View v = row(text);
        // performItemClick needs the flat position and the item id, not just the view.
        int p = l.getPositionForView(v);
        l.performItemClick(v, p, l.getItemIdAtPosition(p));
        idle();
    }

    /** Long-presses the row and picks the context menu's item. */
    void longPress(String text, int item) {
        assertTrue(list().showContextMenuForChild(row(text)));
        idle();
        // The item is picked by its index in the context menu dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Types the answer into the latest question dialog and accepts it. */
    static void answer(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Walks the chooser from the folder it shows to the file and picks it, then waits for the task. */
    void pick(File f) throws Exception {
        ViewGroup files = ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutFiles);
        String path = f.getAbsolutePath();
        // Each pass clicks the file if it is listed. Otherwise it enters the listed folder that
        // contains the file; if none does, it clicks the first entry. The search gives up after 50
        // passes.
        for (int n = 0; n < 50; n++) {
            View next = files.getChildAt(0);
            for (int i = 0; i < files.getChildCount(); i++) {
                FileItemView r = (FileItemView) files.getChildAt(i);
                String p = r.getFile().getAbsolutePath();
                if (p.equals(path)) {
                    r.performClick();
                    waitTask();
                    return;
                }
                // Adding "/" keeps a folder like "in1" from matching a path under "in12". The ".."
                // entry is skipped so the walk goes down toward the file.
                if (path.startsWith(p + "/") && !texts(r).equals("..|")) next = r;
            }
            next.performClick();
        }
        fail("file not reached");
    }

    static void waitTask() throws Exception {
        // The task counts as finished once the latest dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void field(ByteArrayOutputStream o, String key, byte... value) {
        // The layout is a length byte (1 + key length + value length), a zero byte, a key-length
        // byte, the key, then the value. For example, "pwd" with "pw" gives 6, 0, 3, then "pwd"
        // and "pw".
        o.write(1 + key.length() + value.length);
        o.write(0);
        o.write(key.length());
        o.write(key.getBytes(), 0, key.length());
        o.write(value, 0, value.length);
    }

    String rows() {
        // Column 0 (_id) is skipped. Columns are joined with "," and each row ends with ";", so an
        // empty table gives "".
        Cursor c = a.database.rawQuery("SELECT * FROM managed ORDER BY _id", null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext())
            for (int i = 1; i < c.getColumnCount(); i++)
                b.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
        c.close();
        return b.toString();
    }
}
