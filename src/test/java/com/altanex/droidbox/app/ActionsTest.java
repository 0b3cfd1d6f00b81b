/*
 * Robolectric tests that log in to the test router from RouterTestBase, open sections through the
 * navigation drawer and act on table rows and menus as a user does, then check both the screen and
 * the router's stored items. Helpers click drawer groups and children, long-press a row matched by
 * property pairs and pick an action-mode item, press dialog OK buttons and options menu items, and
 * read router data while holding a lock on the router object. After most UI actions the main
 * looper is idled, so posted work and fragment transactions run before the checks.
 */
package com.altanex.droidbox.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Row actions, section menu actions and Reboot, driven as a user does. */
public class ActionsTest extends RouterTestBase {

    @Test
    public void disableAndEnableARowFromItsActionMode() throws Exception {
        MainActivity a = login().get();
        TableFragment f = section(a, "Interfaces", null, -1);
        // The row is found by its name, then the action mode's disable item runs; the router's
        // item is polled until its disabled field holds the string true.
        action(f, "name", "vlan10", R.id.action_disable);
        waitFor(() -> "true".equals(field("/interface", "name", "vlan10", "disabled")));
        // Ends the current action mode so the next long-press starts a fresh one with its own
        // menu.
        f.finishActionMode();
        action(f, "name", "vlan10", R.id.action_enable);
        waitFor(() -> "false".equals(field("/interface", "name", "vlan10", "disabled")));
    }

    @Test
    public void ethernetIsRefusedAndCommentsAreLoadedAndSaved() throws Exception {
        MainActivity a = login().get();
        TableFragment f = section(a, "Interfaces", null, -1);
        // Confirming delete on ether1 leads to the can't-remove-ethernet toast, with no PRO dialog
        // and the router item left in place.
        action(f, "name", "ether1", R.id.action_delete);
        ok(dialog(f, "delete_dialog"));
        waitFor(() -> a.getString(R.string.toast_cant_remove_ethernet).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(f, "get_pro_dialog"));
        assertEquals("ether1", field("/interface", "name", "ether1", "name"));
        // Interfaces show the comment column: the dialog takes it from the row.
        f.finishActionMode();
        // Interfaces show a comment column, so the comment dialog fills its input from the row
        // itself.
        action(f, "name", "ether1", R.id.action_comment);
        CommentDialogFragment d = (CommentDialogFragment) dialog(f, "comment_dialog");
        assertEquals("WAN", d.commentInput.getText().toString());
        // Addresses do not: the dialog loads it from the router, and saving writes it back.
        f = section(a, "IP", "Addresses", -1);
        action(f, "address", "192.168.88.1/24", R.id.action_comment);
        CommentDialogFragment c = (CommentDialogFragment) dialog(f, "comment_dialog");
        waitFor(() -> "LAN".equals(c.commentInput.getText().toString()));
        c.commentInput.setText("LAN side");
        ok(c);
        // Polls the router until the OK press has written the new comment.
        waitFor(() -> "LAN side".equals(field("/ip/address", "address", "192.168.88.1/24", "comment")));
        // A row without a comment opens the dialog with an empty field, ready to type.
        f.finishActionMode();
        action(f, "address", "10.0.10.1/24", R.id.action_comment);
        CommentDialogFragment none = (CommentDialogFragment) dialog(f, "comment_dialog");
        // The input becomes visible once loading ends, and the positive button stays enabled for
        // an empty comment.
        waitFor(() -> none.commentInput.getVisibility() == android.view.View.VISIBLE);
        assertEquals("", none.commentInput.getText().toString());
        assertTrue(((AlertDialog) none.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // So does a row that was removed on the router meanwhile.
        f.finishActionMode();
        // Removes an address on the router side, under its lock, while the table still shows the
        // row; the dialog then loads nothing and opens empty.
        synchronized (router) {
            router.items("/ip/address").remove(0);
        }
        action(f, "address", "192.168.88.1/24", R.id.action_comment);
        CommentDialogFragment gone = (CommentDialogFragment) dialog(f, "comment_dialog");
        waitFor(() -> gone.commentInput.getVisibility() == android.view.View.VISIBLE);
        assertEquals("", gone.commentInput.getText().toString());
    }

    @Test
    public void freeBuildShowsProDialogInsteadOfDeleting() throws Exception {
        MainActivity a = login().get();
        TableFragment f = section(a, "Interfaces", null, -1);
        // vlan10 is not ethernet, so in this free build a confirmed delete brings up the PRO
        // dialog and the router keeps the item.
        action(f, "name", "vlan10", R.id.action_delete);
        ok(dialog(f, "delete_dialog"));
        waitFor(() -> dialog(f, "get_pro_dialog") instanceof ProDialog);
        assertEquals("vlan10", field("/interface", "name", "vlan10", "name"));
        ((DialogFragment) dialog(f, "get_pro_dialog")).dismiss();
        // An interface removed on the router meanwhile has no type to delete by: the error shows.
        f.finishActionMode();
        // Drops an interface on the router while the table still lists it; deleting ether2
        // afterwards ends in the unknown-error toast.
        synchronized (router) {
            router.items("/interface").remove(1);
        }
        action(f, "name", "ether2", R.id.action_delete);
        ok(dialog(f, "delete_dialog"));
        waitFor(() -> a.getString(R.string.toast_unknown_error).equals(ShadowToast.getTextOfLatestToast()));
        // Firewall is tab 0 of the IP section; this row is matched by two property pairs, chain
        // and action.
        TableFragment w = section(a, "IP", "Firewall", 0);
        action(w, "chain", "input", "action", "accept", R.id.action_move_down);
        waitFor(() -> dialog(w, "get_pro_dialog") instanceof ProDialog);
        // The filter items keep their .id order, so move-down changed nothing on the router.
        assertEquals("*1 *2", order("/ip/firewall/filter"));
    }

    @Test
    public void pptpServerMenuOpensItsSettingsScreen() throws Exception {
        MainActivity a = login().get();
        section(a, "PPP", null, 0);
        // Only the intent the activity started is inspected; the editor itself is never launched
        // here.
        menu(a, R.id.action_pptp_server);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/interface/pptp-server/server/print", started.getStringExtra("query"));
        assertEquals(R.array.ppp_pptp_server_avail_proplist, started.getIntExtra("ap", 0));
        assertFalse(started.getBooleanExtra("add", true));
    }

    @Test
    public void sectionMenuAddsItemsAndFlushesSas() throws Exception {
        MainActivity a = login().get();
        section(a, "Interfaces", null, -1);
        // Picks the item titled vlan, at the top level or in a submenu; its add intent carries the
        // interface type.
        menu(a, "vlan");
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("/interface/print", add.getStringExtra("query"));
        assertEquals("vlan", add.getStringExtra("type"));
        assertTrue(add.getBooleanExtra("add", false));
        section(a, "IP", "Firewall", 0);
        menu(a, R.id.action_add);
        add = shadowOf(a).getNextStartedActivity();
        assertEquals("/ip/firewall/filter/print", add.getStringExtra("query"));
        assertEquals(R.array.firewall_filter_avail_proplist, add.getIntExtra("ap", 0));
        // An add from a plain table carries no type extra.
        assertNull(add.getStringExtra("type"));
        // From one tabbed section to another: IPsec keeps its own tabs.
        // Installed SAs > Flush SAs offers all/ah/esp; a pick is a paid command.
        TableFragment sa = section(a, "IP", "IPsec", 6);
        assertEquals(9, a.getActionBar().getTabCount());
        menu(a, R.id.action_flush_sa);
        AlertDialog choices = (AlertDialog) ((DialogFragment) dialog(sa, "flush_sa_dialog")).getDialog();
        assertEquals(3, choices.getListView().getCount());
        assertEquals("esp", choices.getListView().getItemAtPosition(2));
        // Clicks list position 2, the esp entry, which in this build ends in the PRO dialog.
        choices.getListView().performItemClick(null, 2, 2);
        waitFor(() -> dialog(sa, "get_pro_dialog") instanceof ProDialog);
        ((DialogFragment) dialog(sa, "get_pro_dialog")).dismiss();
        // Files > Backup: the dialog, then the PRO dialog; no backup is made.
        TableFragment files = section(a, "Files", null, -1);
        menu(a, R.id.action_backup);
        ok(dialog(files, "backup_dialog"));
        waitFor(() -> dialog(files, "get_pro_dialog") instanceof ProDialog);
        // The file list still holds only its one item, so no backup was made.
        assertEquals("*1", order("/file"));
    }

    /** Restore looks the file's name up when the table hides it; a file removed meanwhile shows the error. */
    @Test
    public void restoreOfAFileRemovedMeanwhileShowsTheError() throws Exception {
        MainActivity a = login().get();
        TableFragment f = section(a, "Files", null, -1);
        // Tapping the name entry in the column chooser toggles it off; the table reloads without a
        // name column, so restore has to look the name up on the router.
        menu(a, R.id.action_proplist);
        DialogFragment columns = (DialogFragment) a.getFragmentManager().findFragmentByTag("proplist_dialog");
        MainScreenTest.tap(((AlertDialog) columns.getDialog()).getListView(), "name");
        ok(columns);
        // Waits until the single reloaded row has no name key.
        waitFor(() -> f.getRows() != null && f.getRows().size() == 1 && f.getRows().get(0).get("name") == null);
        synchronized (router) {
            // Empties the router's file list, so the name lookup finds nothing and the error toast
            // appears.
            router.items("/file").clear();
        }
        // The row is matched by .id because the name is no longer in the row.
        action(f, ".id", "*1", R.id.action_restore);
        waitFor(() -> a.getString(R.string.toast_unknown_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rebootAsksThenSendsTheCommand() throws Exception {
        MainActivity a = login().get();
        section(a, "System", "Reboot", -1);
        // System > Reboot shows its confirmation dialog straight away, with no table, so the
        // latest AlertDialog is taken from the shadow.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.dialog_reboot_text), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.getString(R.string.toast_writed_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** Clicks the drawer's group (and child), then returns the shown table (tab index, or -1 for a single table). */
    static TableFragment section(MainActivity a, String group, String child, int tab) throws Exception {
        // Walks every drawer group. A group is clicked unless a child is wanted and the group is
        // already expanded, because clicking an expanded group collapses it and would hide the
        // child.
        ExpandableListView list = a.drawerList;
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            if (!group.equals(ad.getGroup(g))) continue;
            // Clicks use flat list positions, which count only visible rows, so each packed
            // position is converted first.
            long pos = ExpandableListView.getPackedPositionForGroup(g);
            if (child == null || !list.isGroupExpanded(g))
                list.performItemClick(ad.getGroupView(g, false, null, list), list.getFlatListPosition(pos), g);
            for (int c = 0; child != null && c < ad.getChildrenCount(g); c++) {
                if (!child.equals(ad.getChild(g, c))) continue;
                pos = ExpandableListView.getPackedPositionForChild(g, c);
                list.performItemClick(ad.getChildView(g, c, false, null, list), list.getFlatListPosition(pos), c);
            }
        }
        // Lets the drawer's fragment transaction commit before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = a.getFragmentManager().findFragmentById(R.id.content_frame);
        // A negative tab means a single table; any other fragment in the content frame gives null
        // instead of a cast failure.
        if (tab < 0) return loaded(shown instanceof TableFragment ? (TableFragment) shown : null);
        TabPagerFragment pager = (TabPagerFragment) shown;
        // The pager's child fragments carry the android:switcher:<pager id>:<position> tag that
        // FragmentPagerAdapter uses, which is how the tab's table is found once it has been made.
        a.getActionBar().getTabAt(tab).select();
        waitFor(() -> pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_data + ":" + tab) != null);
        return loaded((TableFragment) pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_data + ":" + tab));
    }

    static TableFragment loaded(TableFragment f) throws Exception {
        // Only a table with a q argument loads rows. It is ready when the table view has one child
        // per row plus the header.
        if (f != null && f.getArguments().getString("q") != null)
            waitFor(() -> f.getRows() != null && f.table.getChildCount() == f.getRows().size() + 1);
        return f;
    }

    /** Long-presses the row whose properties hold the given name/value pairs, then picks the action mode's item. */
    static void action(TableFragment f, Object... match) throws Exception {
        // match holds key/value pairs followed by the menu id as its last element. For ("name",
        // "vlan10", R.id.action_disable), k takes only 0, because k + 1 < 3 stops it before the
        // id, and the first row whose properties equal every pair wins.
        int row = -1;
        for (int i = 0; row < 0 && i < f.getRows().size(); i++) {
            boolean all = true;
            for (int k = 0; k + 1 < match.length; k += 2) all &= match[k + 1].equals(f.getRows().get(i).get(match[k]));
            if (all) row = i;
        }
        // Child 0 of the table is the header, hence row + 1; when no row matches, row stays -1 and
        // this points at the header.
        assertTrue(f.table.getChildAt(row + 1).performLongClick());
        assertTrue(f.actionMode.getMenu().performIdentifierAction((Integer) match[match.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a dialog shown just before is committed to the fragment manager; returns null
     * when no fragment has the tag.
     */
    static Fragment dialog(TableFragment f, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return f.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Presses the positive button of the dialog fragment's AlertDialog, then runs what the press
     * posted.
     */
    static void ok(Fragment dialog) {
        ((AlertDialog) ((DialogFragment) dialog).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the activity's options menu, by id or by title. */
    static void menu(Activity a, Object item) {
        // Top-level items match by id or title and submenu items only by title; the first match is
        // selected through the activity, as the options panel would do.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu m = shadowOf(a).getOptionsMenu();
        android.view.MenuItem found = null;
        for (int i = 0; found == null && i < m.size(); i++) {
            android.view.MenuItem it = m.getItem(i);
            // item is either a boxed Integer or a String, so equals against the id or the title
            // text decides which kind matched.
            if (item.equals(it.getItemId()) || item.equals(String.valueOf(it.getTitle()))) found = it;
            for (int j = 0; found == null && it.hasSubMenu() && j < it.getSubMenu().size(); j++)
                if (item.equals(String.valueOf(it.getSubMenu().getItem(j).getTitle()))) found = it.getSubMenu().getItem(j);
        }
        assertNotNull("menu item " + item, found);
        assertTrue(a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, found));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the named field of the first router item at path whose key equals value, or null
     * when no item does.
     */
    String field(String path, String key, String value, String name) {
        synchronized (router) {
            for (Map<String, String> item : router.items(path)) if (value.equals(item.get(key))) return item.get(name);
        }
        return null;
    }

    /**
     * The .id of every item at path, in stored order and joined by spaces, for example "*1 *2".
     */
    String order(String path) {
        List<String> ids = new ArrayList<>();
        synchronized (router) {
            for (Map<String, String> item : router.items(path)) ids.add(item.get(".id"));
        }
        return String.join(" ", ids);
    }
}
