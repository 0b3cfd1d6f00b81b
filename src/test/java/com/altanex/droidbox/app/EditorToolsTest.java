/*
 * Robolectric tests for the item editor, adding items, single-record screens and the Log, Ping and
 * Wake On LAN tools, run against the test router from RouterTestBase. Most tests drive screens
 * through the drawer and options menu, start EditActivity from the intent the main activity sent,
 * and edit rows of the editor's ListView by key. Two tests build PropertyRowAdapter directly to
 * check its row types and how it shows stored values. Helpers settle the main looper with the
 * clock running, and quiet waits for queued AsyncTask work and the router's reply before a check.
 */
package com.altanex.droidbox.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.*;
import com.android.internal.view.menu.MenuBuilder;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.net.SocketFactory;
import me.legrange.mikrotik.ApiConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The item editor, adding, single-record screens, Log, Ping, Wake On LAN. */
public class EditorToolsTest extends RouterTestBase {
    /**
     * Button id of a dialog's positive button.
     */
    static final int OK = AlertDialog.BUTTON_POSITIVE;

    /** Spinners select as on a device: the listener hears the laid-out selected view, not null. */
    @Before
    public void realSpinners() {
        // Cleared again in the @After method, so the setting holds only for this class's tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Free build: help's never-show sticks; Write shows the PRO dialog and sends nothing. */
    @Test
    public void editorHelpNeverShowAndProDialog() throws Exception {
        MainActivity main = login().get();
        open(main, "IP", "Addresses");
        EditActivity edit = tapRow(main, 0);
        // The help dialog is showing because help_needed defaults to true; ticking never-show and
        // closing the dialog stores false.
        HelpDialog help = (HelpDialog) edit.getFragmentManager().findFragmentByTag("help_dialog");
        help.neverShowCheckbox.performClick();
        ((AlertDialog) help.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(edit).getBoolean("help_needed", true));
        edit(edit, "comment", "office");
        // In the free build Write only raises the PRO dialog: the editor stays open and the
        // router's comment keeps its old value.
        press(edit, "Write");
        quiet();
        assertNotNull(edit.getFragmentManager().findFragmentByTag("get_pro_dialog"));
        assertFalse(edit.isFinishing());
        assertEquals("LAN", item("/ip/address", 0).get("comment"));
        // The second editor finds help_needed false and shows no help dialog.
        EditActivity next = tapRow(main, 1);
        rows(next);
        assertNull(next.getFragmentManager().findFragmentByTag("help_dialog"));
    }

    /** An interface's editor shows its type's rows, and writes and adds through its type's menu. */
    @Test
    public void interfaceEditorUsesItsTypeCommand() throws Exception {
        MainActivity main = login().get();
        open(main, "Interfaces", null);
        EditActivity edit = tapRow(main, 0);
        // Column 1 of a row is its input view; the type row shows the stored type and cannot be
        // edited.
        EditText type = (EditText) child(row(edit, "type"), 1);
        assertEquals("ether", type.getText().toString());
        assertFalse(type.isEnabled());
        // The advertise row has eight children, seven of them check boxes after child 0, as
        // rowsShowStoredValues also checks.
        assertEquals(8, ((ViewGroup) row(edit, "advertise")).getChildCount());
        // The first box picked out of the undetermined state stays checked.
        child(row(edit, "advertise"), 2).performClick();
        pick(edit, "speed", "1Gbps");
        edit(edit, "comment", "");
        // Changed values form one set command with the row's .id, and the comment cleared to empty
        // becomes an unset, as buildCommands does for empty values. The path is the ethernet menu
        // because the type ether is looked up in the type-to-command table.
        assertEquals(Arrays.asList("/interface/ethernet/set .id=*1 advertise=\"10M-full\" speed=\"1Gbps\"",
                "/interface/ethernet/unset .id=*1 value-name=comment"), ((EditFragment) content(edit)).buildCommands());
        // The vlan menu item starts an add editor for the vlan type; its single name value gives
        // one add command on the vlan menu.
        press(main, "vlan");
        EditActivity add = startEditor(main);
        edit(add, "name", "vlan20");
        assertEquals(Arrays.asList("/interface/vlan/add name=\"vlan20\""), ((EditFragment) content(add)).buildCommands());
        // An interface removed on the router meanwhile shows the editor's unavailable view.
        synchronized (router) {
            // Drops an interface on the router while the table still lists it; opening that row
            // ends in the editor's unavailable view.
            router.items("/interface").remove(2);
        }
        final EditFragment gone = (EditFragment) content(tapRow(main, 2));
        waitFor(() -> gone.unavailableView.getVisibility() == View.VISIBLE);
    }

    /** Free build: the add editor starts empty and Write shows the PRO dialog; DNS shows its record. */
    @Test
    public void addAddressFromTheMenu() throws Exception {
        MainActivity main = login().get();
        open(main, "IP", "Addresses");
        // The add editor starts with empty data, so only typed or picked values are sent.
        press(main, "Add");
        EditActivity edit = startEditor(main);
        edit(edit, "address", "10.9.9.1/24");
        pick(edit, "interface", "ether2");
        press(edit, "Write");
        quiet();
        assertNotNull(edit.getFragmentManager().findFragmentByTag("get_pro_dialog"));
        // The router still holds its two addresses, so the add was never sent.
        synchronized (router) {
            assertEquals(2, router.items("/ip/address").size());
        }
        open(main, "IP", "DNS");
        // DNS is a single record whose editor sits in the main activity's content frame, so its
        // rows are read through main.
        assertEquals(value("/ip/dns", "servers"), ((EditText) child(row(main, "servers"), 1)).getText().toString());
    }

    @Test
    public void logColoursScrollsAndFreezes() throws Exception {
        // Adds one warning row, one error row and 40 info rows under the router's lock before
        // login, so the first load holds them; 40 rows make the table tall enough to need
        // scrolling.
        synchronized (router) {
            List<Map<String, String>> log = router.items("/log");
            log.add(logRow("*A1", "system,warning", "disk almost full"));
            log.add(logRow("*A2", "system,error", "script failed"));
            for (int i = 0; i < 40; i++) log.add(logRow("*B" + i, "system,info", "tick " + i));
        }
        MainActivity main = login().get();
        open(main, "Log", null);
        final TableFragment log = (TableFragment) content(main);
        waitFor(() -> cell(log, "tick 39") != null);
        // The critical colour goes to a failed-login line that is already in the router's log.
        assertEquals(color(R.color.critical_log_item_color), cell(log, "login failure for user guest from 192.168.88.11 via ssh").getCurrentTextColor());
        assertEquals(color(R.color.warning_log_item_color), cell(log, "disk almost full").getCurrentTextColor());
        assertEquals(color(R.color.error_log_item_color), cell(log, "script failed").getCurrentTextColor());
        assertNotEquals(color(R.color.error_log_item_color), cell(log, "tick 0").getCurrentTextColor());
        // The scroll is animated: let it run its course, then draw the frame that applies it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        log.scrollView.computeScroll();
        assertTrue(log.scrollView.getScrollY() > 0);
        assertFalse(log.scrollView.canScrollVertically(1));

        // A second API connection adds log lines as another client would, so the open screen has
        // to pick them up live.
        ApiConnection api = ApiConnection.connect(SocketFactory.getDefault(), "127.0.0.1", router.port(), 2000);
        try {
            api.login(USER, PASSWORD);
            // Lets queued background work settle before the first live line is added.
            quiet();
            api.execute("/log/add topics=info message=live1");
            waitFor(() -> cell(log, "live1") != null);
            // The freeze toggle is the action view of its menu item, taken from a menu built the
            // way the window builds it.
            ToggleButton freeze = (ToggleButton) menu(main).findItem(R.id.action_freeze).getActionView();
            freeze.performClick();
            quiet();
            // While frozen, new lines are not shown; unfreezing brings in the held line, and later
            // lines show live again.
            api.execute("/log/add topics=info message=frozen1");
            quiet();
            assertNull(cell(log, "frozen1"));
            freeze.performClick();
            waitFor(() -> cell(log, "frozen1") != null);
            quiet();
            api.execute("/log/add topics=info message=live2");
            waitFor(() -> cell(log, "live2") != null);
        } finally {
            api.close();
        }
    }

    @Test
    public void pingRepliesAndStatistics() throws Exception {
        // The controller is kept so the screen can be re-created later in the test.
        ActivityController<MainActivity> screen = login();
        MainActivity main = screen.get();
        open(main, "Tools", "Ping");
        final PingFragment ping = (PingFragment) content(main);
        // With empty fields the dialog puts an error on the address input and stays open.
        PingDialogFragment dialog = startPing(main, "", "", "");
        assertEquals("Enter an address", dialog.addressInput.getError().toString());
        assertTrue(dialog.getDialog().isShowing());
        fill(dialog, "127.0.0.1", "2", "100ms");
        // With count 2 and a 100ms interval, the table holds the header plus two reply rows (3
        // children), and the stats line reports 2 of 2.
        waitFor(() -> ping.table.getChildCount() == 3 && ping.statsView.getText().toString().startsWith("2 of 2 received, 0% loss"));
        assertTrue(ping.statsView.getText().toString().contains("\nmin/avg/max: "));
        // Column 1 of the second reply row holds the host address.
        assertEquals("127.0.0.1", ((TextView) child(ping.table.getChildAt(2), 1)).getText().toString());
        // Turned while the ping dialog shows: the screen is re-created, the dialog closed.
        press(main, "Start");
        // Re-creates the activity while the ping dialog shows; the new activity has no ping_dialog
        // fragment.
        recreate(screen);
        assertNull(screen.get().getFragmentManager().findFragmentByTag("ping_dialog"));
    }

    /** Stop ends an endless ping; the router's refusal shows as a toast. */
    @Test
    public void pingStopAndRouterError() throws Exception {
        MainActivity main = login().get();
        open(main, "Tools", "Ping");
        final PingFragment ping = (PingFragment) content(main);
        // An empty count lets the ping run until stopped, here at a 300ms interval.
        startPing(main, "127.0.0.1", "", "300ms");
        waitFor(() -> ping.getRows().size() >= 2);
        press(main, "Stop");
        quiet();
        // Reads the last seq, waits a second, and expects it unchanged, which shows that Stop
        // ended the ping.
        String last = lastSeq(ping);
        Thread.sleep(1000);
        assertEquals(last, lastSeq(ping));
        startPing(main, "192.0.2.1", "1", "");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1 only"));
    }

    /** Free build: Send shows the PRO dialog. */
    @Test
    public void wakeOnLanSendShowsProDialog() throws Exception {
        // A loopback interface is added before login so the interface spinner offers it.
        Map<String, String> lo = new HashMap<>();
        lo.put(".id", "*9");
        lo.put("name", "lo");
        lo.put("type", "loopback");
        synchronized (router) {
            router.items("/interface").add(lo);
        }
        MainActivity main = login().get();
        open(main, "Tools", "Wake On LAN");
        edit(main, "mac", "02:00:00:00:00:09");
        // Every interface is offered, of any type.
        pick(main, "interface", "lo");
        press(main, "Send");
        quiet();
        assertNotNull(main.getFragmentManager().findFragmentByTag("get_pro_dialog"));
    }

    /** PropertyRowAdapter: the first matching rule picks the row type, path exceptions before key rules. */
    @Test
    public void rowTypesFollowTheRuleOrder() {
        // getItemViewType returns an int per row; the same key can map to different types under
        // different paths, e.g. interface is 9 on addresses, 12 on route rules and access lists,
        // and 3 on queue interfaces.
        assertEquals(9, type("/ip/address/print", "interface"));
        assertEquals(12, type("/ip/route/rule/print", "interface"));
        assertEquals(12, type("/caps-man/access-list/print", "interface"));
        assertEquals(3, type("/queue/interface/print", "interface"));
        assertEquals(10, type("/ip/firewall/filter/print", "in-interface"));
        assertEquals(9, type("/system/logging/print", "action"));
        assertEquals(13, type("/caps-man/access-list/print", "action"));
        assertEquals(1, type("/ip/firewall/filter/print", "action"));
        assertEquals(1, type("/interface/print", "arp"));
        // mode gives 1 for a wlan record and 0 for ether, so the record's stored type also takes
        // part in picking the rule.
        assertEquals(1, type("/interface/print", "mode", "wlan"));
        assertEquals(0, type("/interface/print", "mode", "ether"));
        assertEquals(3, type("/interface/vlan/print", "type"));
        assertEquals(2, type("/ip/dns/print", "allow-remote-requests"));
        assertEquals(14, type("/system/routerboard/print", "routerboard"));
        assertEquals(3, type("/system/routerboard/print", "model"));
        assertEquals(11, type("/ip/firewall/filter/print", "p2p"));
        assertEquals(5, type("/interface/print", "advertise", "ether"));
        assertEquals(4, type("/queue/simple/print", "bandwidth"));
        assertEquals(8, type("/ip/dhcp-server/print", "lease-script"));
        assertEquals(0, type("/ip/address/print", "comment"));
    }

    /** Rows show stored values and report none as a change: "!" goes to the negation box, lists split. */
    @Test
    public void rowsShowStoredValues() {
        Map<String, String> values = new HashMap<>();
        values.put("type", "ether");
        values.put("p2p", "!edonkey");
        values.put("advertise", "10M-full,100M-full");
        values.put("bandwidth", "100M/10M");
        values.put("arp", "proxy-arp");
        values.put("auto-negotiation", "true");
        final List<String> changed = new ArrayList<>();
        // The callback only records keys, so any change reported while views are built shows up in
        // the final size check.
        PropertyRowAdapter a = new PropertyRowAdapter(RuntimeEnvironment.getApplication(), (k, v) -> changed.add(k),
                values, new String[] { "p2p", "advertise", "bandwidth", "arp", "auto-negotiation" }, "/interface/print", true);
        View p2p = a.getView(0, null, null);
        // For the stored "!edonkey" the negation box is checked and the spinner shows edonkey
        // without the mark.
        assertTrue(((CheckBox) child(p2p, 1)).isChecked());
        assertEquals("edonkey", ((Spinner) child(p2p, 2)).getSelectedItem());
        ViewGroup advertise = (ViewGroup) a.getView(1, null, null);
        assertEquals(8, advertise.getChildCount());
        // Only the boxes named in the stored comma list are checked.
        for (int i = 1; i < 8; i++) {
            CheckBox box = (CheckBox) advertise.getChildAt(i);
            assertEquals(box.getText().toString().matches("10M-full|100M-full"), box.isChecked());
        }
        // "100M/10M" splits at the slash into spinners 1 and 3.
        View bandwidth = a.getView(2, null, null);
        assertEquals("100M", ((Spinner) child(bandwidth, 1)).getSelectedItem());
        assertEquals("10M", ((Spinner) child(bandwidth, 3)).getSelectedItem());
        assertEquals("proxy-arp", ((Spinner) child(a.getView(3, null, null), 1)).getSelectedItem());
        assertTrue(((CheckBox) child(a.getView(4, null, null), 0)).isChecked());
        assertEquals("building rows reports no change", 0, changed.size());
    }

    // ---- helpers ----

    static int type(String path, String key, String... type) {
        // Builds an adapter with one key, setting the type key only when a type is passed, and
        // returns the view type of that key's row.
        Map<String, String> values = new HashMap<>();
        if (type.length > 0) values.put("type", type[0]);
        return new PropertyRowAdapter(RuntimeEnvironment.getApplication(), null, values, new String[] { key }, path, true)
                .getItemViewType(0);
    }

    Map<String, String> item(String menu, int index) {
        synchronized (router) {
            // Copies the item under the router's lock, so the caller reads it without holding the
            // lock.
            return new HashMap<>(router.items(menu).get(index));
        }
    }

    String value(String record, String key) {
        synchronized (router) {
            return router.record(record).get(key);
        }
    }

    static Map<String, String> logRow(String id, String topics, String message) {
        Map<String, String> row = new HashMap<>();
        row.put(".id", id);
        // A fixed time; only the id, topics and message differ between rows.
        row.put("time", "09:30:00");
        row.put("topics", topics);
        row.put("message", message);
        return row;
    }

    /** The message cell of the log row with this message. */
    static TextView cell(TableFragment f, String message) {
        // Starts at 1 to skip the header; column 2 of each row holds the message.
        for (int i = 1; i < f.table.getChildCount(); i++) {
            TextView cell = (TextView) child(f.table.getChildAt(i), 2);
            if (cell.getText().toString().equals(message)) return cell;
        }
        return null;
    }

    static int color(int id) {
        // Resolves the colour value so it can be compared with a TextView's current colour.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** Opens the ping dialog from the menu, fills it and presses its button. */
    static PingDialogFragment startPing(MainActivity main, String address, String count, String interval) {
        // Start opens the ping_dialog fragment, whose fields are then filled and OK pressed.
        press(main, "Start");
        return fill((PingDialogFragment) main.getFragmentManager().findFragmentByTag("ping_dialog"), address, count, interval);
    }

    static PingDialogFragment fill(PingDialogFragment d, String address, String count, String interval) {
        d.addressInput.setText(address);
        d.countInput.setText(count);
        d.timeoutInput.setText(interval);
        ((AlertDialog) d.getDialog()).getButton(OK).performClick();
        return d;
    }

    static String lastSeq(PingFragment f) {
        List<Map<String, String>> rows = f.getRows();
        // seq of the last row, the latest reply; an empty list throws here.
        return rows.get(rows.size() - 1).get("seq");
    }

    /** Idles the main looper while letting the clock run, so layout and posted work happen. */
    static void settle() {
        // Advancing 50 ms of clock time also runs posts delayed within that span, which a plain
        // idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the background tasks queued so far (AsyncTask runs them in order) finish and the router answer. */
    static void quiet() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in submit order, so the latch counts down only
        // after every earlier AsyncTask's background work; the 10 second limit fails the test
        // instead of letting it hang.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The pause gives the router time to answer, then settle runs the results posted to the
        // main looper.
        Thread.sleep(200);
        settle();
    }


    /** Taps a drawer group, then (when given) one of its items. */
    static void open(MainActivity main, String group, String item) {
        ExpandableListView list = main.drawerList;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Only the first group with this title is used: the method returns after it and fails
            // when no group matches.
            if (!adapter.getGroup(g).equals(group)) continue;
            list.performItemClick(adapter.getGroupView(g, false, null, list),
                    list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            for (int c = 0; item != null && c < adapter.getChildrenCount(g); c++) {
                if (adapter.getChild(g, c).equals(item)) {
                    list.performItemClick(adapter.getChildView(g, c, false, null, list),
                            list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                }
            }
            settle();
            return;
        }
        fail("no drawer group " + group);
    }

    static android.app.Fragment content(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a data row of the shown table and starts the editor with the intent the app sent. */
    static EditActivity tapRow(MainActivity main, int index) throws Exception {
        final TableFragment table = (TableFragment) content(main);
        // Waits until the table has loaded past the wanted row; child 0 is the header, so data row
        // index maps to child index + 1.
        waitFor(() -> table.getRows() != null && table.table.getChildCount() > index + 1);
        table.table.getChildAt(index + 1).performClick();
        return startEditor(main);
    }

    static EditActivity startEditor(Activity from) {
        // Robolectric records started activities without launching them, so the intent is taken,
        // checked to target EditActivity, and used to build the editor.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        settle();
        return edit;
    }

    /** The editor's list of rows, once its page shows. */
    static ListView rows(Activity a) throws Exception {
        final EditFragment f = (EditFragment) content(a);
        // The pager becomes visible only after setupPages, which runs at once when adding and
        // after the load task when editing.
        waitFor(() -> f.pager != null && f.pager.getVisibility() == View.VISIBLE);
        settle();
        final ListView list = (ListView) f.pager.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Scrolls the editor to the row of this key, as the user does, and returns it. */
    static View row(Activity a, String key) throws Exception {
        ListView list = rows(a);
        for (int i = 0; i < list.getCount(); i++) {
            // Each list item is a Map.Entry keyed by property name.
            if (((Map.Entry) list.getItemAtPosition(i)).getKey().equals(key)) {
                // Scrolling to the row lays it out; its view is then found relative to the first
                // visible position, since a ListView has children only for visible rows.
                list.setSelection(i);
                settle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + key);
    }

    static View child(View row, int i) {
        return ((ViewGroup) row).getChildAt(i);
    }

    static void edit(Activity a, String key, String text) throws Exception {
        ((EditText) child(row(a, key), 1)).setText(text);
    }

    /** Picks a spinner entry once the choices are there (loaded ones arrive from the router). */
    static void pick(Activity a, String key, String entry) throws Exception {
        final Spinner s = (Spinner) child(row(a, key), 1);
        // Loaded choices arrive from the router, so the spinner may get its adapter only later.
        waitFor(() -> s.getVisibility() == View.VISIBLE && s.getAdapter() != null);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (entry.equals(s.getAdapter().getItem(i))) {
                s.setSelection(i);
                settle();
                return;
            }
        }
        fail("no choice " + entry);
    }

    /** The options menu as the window builds it: the activity's items, then its fragments'. */
    static Menu menu(Activity a) {
        // Fills a fresh MenuBuilder through the activity's panel callbacks, the same path the
        // window takes, so fragment items are included.
        Menu menu = new MenuBuilder(a);
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    static MenuItem menuItem(Activity a, String title) {
        return find(menu(a), title);
    }

    static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // Submenus are searched depth first before the item's own title; null comes back when
            // nothing matches.
            MenuItem item = menu.getItem(i), sub = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (sub != null) return sub;
            // contentEquals compares the CharSequence title character by character.
            if (title.contentEquals(item.getTitle())) return item;
        }
        return null;
    }

    /** Presses the options menu item with this title. */
    static void press(Activity a, String title) {
        MenuItem item = menuItem(a, title);
        assertNotNull("no menu item " + title, item);
        // Selects the item as the options panel does, then lets the posted work run.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
    }
}
