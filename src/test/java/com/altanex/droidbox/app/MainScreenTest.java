/*
 * Robolectric tests that log in through RouterTestBase against the router stub on loopback, then
 * drive MainActivity by tapping drawer, app-list, preference and dialog rows by their shown text
 * and checking the fragments and views that result. The helpers find a row by its "|"-joined cell
 * texts and fetch the fragment in R.id.content_frame. They wait for a table to reach an exact row
 * count by idling the main looper while background queries finish. MainActivity.session is static
 * and shared with the app, and the base class closes it after each test. Tests that change
 * process-wide state (an installed package, the crash handler, the default uncaught-exception
 * handler) undo it in finally blocks, so later tests start from the free build and the original
 * handler.
 */
package com.altanex.droidbox.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.*;
import android.widget.*;

import com.altanex.droidbox.stubs.LicenceServiceStub;

import java.lang.reflect.Field;
import java.util.*;
import javax.net.SocketFactory;

import me.legrange.mikrotik.ApiConnection;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The main screen after login, as its users run it. */
public class MainScreenTest extends RouterTestBase {
    /**
     * The store link a PRO action is expected to open, compared with the data string of the
     * activity it starts.
     */
    static final String STORE = "market://details?id=com.altanex.droidbox";

    /** Taps the row of an on-screen list (drawer, app list, preferences, dialog) that shows text. */
    static void tap(AdapterView<?> list, String text) {
        // Runs pending main-looper work first, so the list's children match its adapter after the
        // previous tap or navigation.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Padding both the joined cells and the text with "|" makes this a whole-cell match:
            // the search "|ether1|" is found in "|ether1|1500|", while "IP" would not match a row
            // showing only "IPv6".
            if (!("|" + cells(list.getChildAt(i)) + "|").contains("|" + text + "|")) continue;
            // Children cover only the rows on screen, so the child index is shifted by the first
            // visible position; e.g. child 2 under first visible 10 is position 12, and the item
            // id is read at that position.
            int pos = list.getFirstVisiblePosition() + i;
            list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
            idle();
            return;
        }
        // Only on-screen children are searched, so a row scrolled out of view also ends here.
        fail("no row " + text);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts a view shows, "|"-joined (a table row: its cells, detail cells flattened). */
    static String cells(View v) {
        // A TextView ends the recursion; a view that is neither a TextView nor a ViewGroup yields
        // an empty string, which still takes a "|" slot in its parent's join.
        if (v instanceof TextView) return text(v);
        List<String> out = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.add(cells(((ViewGroup) v).getChildAt(i)));
        return String.join("|", out);
    }

    /**
     * Row 0 is the header when the table has one, so data rows start at 1.
     */
    static String row(TableFragment f, int i) {
        return cells(f.table.getChildAt(i));
    }

    /**
     * The cast is unchecked: the caller's target type decides T, so another fragment type fails
     * with ClassCastException only where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T content(MainActivity a) {
        return (T) a.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static ListView apps(MainActivity a) {
        return (ListView) a.findViewById(R.id.drawer_app_list);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the shown table holds n rows (with the header when there is one). */
    static TableFragment table(MainActivity a, int n) throws Exception {
        // Both checks are needed because switching section replaces the fragment, and the old
        // table's count could already match. The count must equal n exactly, so a table still
        // loading, or one grown past n, keeps waiting until waitFor fails.
        waitFor(() -> content(a) instanceof TableFragment && ((TableFragment) content(a)).table.getChildCount() == n);
        return content(a);
    }

    @Test
    public void drawerShowsSectionsByVersionDeviceInfoAndMonitor() throws Exception {
        MainActivity a = login().get();
        // The monitor stream fills these labels; only their format is checked, since the figures
        // vary from run to run.
        waitFor(() -> text(a.cpuLabel).matches("CPU: \\d+%") && text(a.freeMemoryLabel).matches("Free memory: \\d+KiB"));
        assertEquals("admin@127.0.0.1:" + router.port() + " (MikroTik)", text(a.userAtHostLabel));
        assertEquals("RouterOS v6.40.1", text(a.rosVersionLabel));
        assertEquals("RB951Ui-2HnD (mipsbe)", text(a.boardNameLabel));
        assertEquals("Not encrypted", text(a.encryptionLabel));
        ExpandableListAdapter d = a.drawerList.getExpandableListAdapter();
        assertEquals("CAPsMAN|Interfaces|Wireless|Bridge|PPP|IP|System|Queues|Files|Log|Tools", cells(a.drawerList));
        // Group 5 is IP in the order asserted just above, and child 3 is its fourth entry.
        assertEquals("Cloud", d.getChild(5, 3)); // "Cloud|6140000": shown from 6.14 on
        assertEquals("Get PRO version", apps(a).getItemAtPosition(0));
        tap(apps(a), "Preferences");
        assertTrue(content(a) instanceof PrefsFragment);
        tap(apps(a), "About DroidBox");
        assertTrue(content(a) instanceof AboutFragment);
        assertEquals("About DroidBox", a.getTitle().toString());
    }

    @Test
    public void tableShowsRowsFlagsLiveChangesAndPreferences() throws Exception {
        MainActivity a = login().get();
        // The first table after login holds a header and four rows; cell 1 of row 1 is a name cell
        // whose start drawable must be built from the ethernet icon.
        TextView ether1 = (TextView) ((TableRow) table(a, 5).table.getChildAt(1)).getChildAt(1);
        assertEquals(R.drawable.ethernet, shadowOf(ether1.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
        tap(a.drawerList, "IP");
        tap(a.drawerList, "Addresses");
        final TableFragment f = table(a, 3);
        assertEquals("Flags|address|network|interface", row(f, 0));
        assertEquals("|192.168.88.1/24|192.168.88.0|ether2", row(f, 1));
        assertEquals("Flags: X - disabled, I - invalid, D - dynamic", text(f.legendText));
        // The listen must be registered before the other session adds, because the stub pushes a
        // change only to listens that exist at that moment.
        waitFor(() -> f.listenTag != null);
        MainActivity.session.execute("/system/identity/print"); // answered after the stand-in took the listen
        // A separate API connection is used because the stub pushes changes made through any
        // session to listens, but not changes made through RouterStub.items().
        ApiConnection other = ApiConnection.connect(SocketFactory.getDefault(), "127.0.0.1", router.port(), 2000);
        other.login(USER, PASSWORD); // another session changes the router
        other.execute("/ip/address/add address=10.9.9.1/24 network=10.9.9.0 interface=ether1 disabled=true");
        other.close();
        // The pushed row grows the table to 4; the new item is disabled, so its flag cell shows X.
        table(a, 4);
        assertEquals("X|10.9.9.1/24|10.9.9.0|ether1", row(f, 3));
        // Preferences: show ID, then detail mode, as the user ticks them
        tap(apps(a), "Preferences");
        ListView prefs = (ListView) ((PreferenceFragment) content(a)).getView().findViewById(android.R.id.list);
        tap(prefs, "Show ID");
        tap(a.drawerList, "Addresses");
        // With Show ID ticked, reopening the section rebuilds the query, and .id becomes a column
        // right after Flags.
        assertEquals("Flags|.id|address|network|interface", row(table(a, 4), 0));
        tap(prefs, "Detail mode");
        tap(a.drawerList, "Addresses");
        // The count drops from 4 to 3, so detail mode shows no header row, and row 1 is the second
        // item, *2, with an empty flag cell, its id, then "name: value" cells.
        assertEquals("|*2|address: 10.0.10.1/24|interface: vlan10|network: 10.0.10.0", row(table(a, 3), 1));
    }

    @Test
    public void tabbedSectionPagesBetweenTables() throws Exception {
        ActivityController<MainActivity> main = login();
        MainActivity a = main.get();
        tap(a.drawerList, "Wireless");
        ActionBar bar = a.getActionBar();
        assertEquals(7, bar.getTabCount());
        assertEquals("Nstreme Dual", bar.getTabAt(1).getText().toString());
        TabPagerFragment pager = content(a);
        // Page 0 is ready once it holds a header and one row.
        waitFor(() -> page(pager, 0).table.getChildCount() == 2);
        assertTrue(row(page(pager, 0), 1).contains("wlan1"));
        bar.getTabAt(1).select();
        assertEquals(1, pager.pager.getCurrentItem());
        TableFragment utr = page(pager, 1);
        assertEquals(View.VISIBLE, utr.unavailableText.getVisibility());
        assertEquals("Under development", text(utr.unavailableText));
        bar.getTabAt(5).select();
        // Page 5 may not exist until the pager creates it after the selection, so null is checked
        // before its rows.
        waitFor(() -> page(pager, 5) != null && page(pager, 5).table.getChildCount() == 2);
        assertTrue(row(page(pager, 5), 1).contains("default"));
        // The action bar holds the menu of the tab shown, once, and its actions act on that tab.
        Menu menu = EditorToolsTest.menu(a);
        int adds = 0;
        // Counting Add items checks that the menus of created pages are not stacked: only the
        // shown tab contributes one.
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).getItemId() == R.id.action_add) adds++;
        assertEquals(1, adds);
        EditorToolsTest.press(a, "Add");
        // Add must act on tab 5, so the started editor's "query" extra is the security-profiles
        // print, not page 0's command.
        assertEquals("/interface/wireless/security-profiles/print", shadowOf(a).getNextStartedActivity().getStringExtra("query"));
        // Turned while the tabs show: the screen is re-created with the section's pages.
        recreate(main);
    }

    static TableFragment page(TabPagerFragment pager, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager view id>:<item id>", and
        // the item id defaults to the position, so this finds page i once the pager has created
        // it.
        return (TableFragment) pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_data + ":" + i);
    }

    @Test
    public void columnChooserReloadsTableWithChosenColumns() throws Exception {
        MainActivity a = login().get();
        TableFragment f = table(a, 5);
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_proplist));
        idle();
        // The idle above lets the dialog fragment's show transaction run, so it can be found by
        // its tag.
        AlertDialog d = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("proplist_dialog")).getDialog();
        // Each tap toggles a column; the expected header shows type leaving and mac-address
        // joining.
        tap(d.getListView(), "type");
        tap(d.getListView(), "mac-address");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK reloads the table from the router in the background, hence the wait.
        waitFor(() -> row(f, 0).equals("Flags|name|mtu|mac-address|comment"));
        assertEquals("R|ether1|1500|02:00:00:00:00:01|WAN", row(f, 1));
    }

    @Test
    public void backPressedTwiceWithinFiveSecondsLeaves() throws Exception {
        MainActivity a = login().get();
        // The test never advances the clock, so the second press falls inside the five-second
        // window.
        a.onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void brokenSessionShowsSessionExpiredAndCloses() throws Exception {
        MainActivity a = login().get();
        table(a, 5);
        // Stopping the router closes every session, so the next section's query fails on the
        // broken connection.
        router.stop();
        tap(a.drawerList, "Wireless");
        waitFor(() -> "Session expired".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void freeBuildShowsProDialogForPaidActions() throws Exception {
        MainActivity a = login().get();
        tap(apps(a), "Get PRO version");
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
        tap(a.drawerList, "System");
        tap(a.drawerList, "Packages");
        table(a, 3);
        // Downgrade is a paid action, so in the free build it opens the PRO dialog instead, whose
        // positive button leads to the store.
        shadowOf(a).clickMenuItem(R.id.action_package_downgrade);
        idle();
        DialogFragment pro = (DialogFragment) a.getFragmentManager().findFragmentByTag("get_pro_dialog");
        assertTrue(pro instanceof ProDialog);
        ((AlertDialog) pro.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void paidInstallChecksLicenceAndShowsErrorScreen() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo pro = new PackageInfo();
        pro.packageName = "com.altanex.droidbox";
        // Robolectric's app package is unsigned: sign it, and give the PRO package the same signature
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                pro.signatures = new Signature[] { new Signature("0d1e") };
        shadowOf(pm).installPackage(pro);
        Intent service = new Intent("com.altanex.droidbox.AuthorizationService").setPackage(pro.packageName);
        // Binding the licence action now reaches LicenceServiceStub's binder, which answers every
        // request with a refusal carrying code 291.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(pro.packageName, "AuthorizationService"), new LicenceServiceStub().onBind(service));
        try {
            MainActivity a = login().get();
            waitFor(() -> content(a) instanceof PirateErrorFragment);
            View v = content(a).getView();
            // "291" is LicenceServiceStub.REFUSED, the code of the refusal above.
            assertEquals("291", text(v.findViewById(R.id.pirate_error_code)));
            assertTrue(v.findViewById(R.id.pirate_retry_button).isEnabled());
            v.findViewById(R.id.pirate_buy_button).performClick();
            assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
        } finally { // the free build again for later tests, by the app's own check
            shadowOf(pm).deletePackage(pro.packageName);
            startLogin();
        }
    }

    @Test
    public void crashHandlerInstalledAtStartHandsOn() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        // No handler was in place before this JVM's first start: start the app again after one is
        Field one = CrashHandler.class.getDeclaredField("instance");
        one.setAccessible(true);
        one.set(null, null);
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            RuntimeEnvironment.getApplication().onCreate();
            // The uncaught exception on a fresh thread reaches the default handler, which logs it
            // under "DroidBox" and passes it on to the lambda.
            Thread worker = new Thread(() -> { throw new IllegalStateException("boom"); }, "worker");
            worker.start();
            worker.join();
            assertEquals("boom", handedOn.get(0).getMessage());
            assertEquals("Uncaught exception in worker", ShadowLog.getLogsForTag("DroidBox").get(0).msg);
        } finally {
            // Restores both the field and the default handler, so later tests see the handler
            // installed at start.
            one.set(null, installed);
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
