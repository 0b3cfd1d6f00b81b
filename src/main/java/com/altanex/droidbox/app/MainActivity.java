/*
 * Runs the main screen once a router API session exists: it checks the static session, builds the
 * navigation drawer and swaps a fragment into the content frame for each entry picked. onCreate
 * fills the drawer groups from string arrays passed through StringArrays.filterByVersion and from
 * integer thresholds on the static rosVersion, then gives the click and expand listeners this
 * activity. It starts DeviceInfoTask, shows Interfaces and opens the drawer. showSection turns
 * router section names into fragments with short-keyed argument Bundles, while showMenuItem
 * handles the app-level entries and the error screen. In paid builds it binds the authorization
 * service, and showError reports binding failures by replacing the content and locking the drawer.
 */
package com.altanex.droidbox.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.legrange.mikrotik.ApiConnection;
import me.legrange.mikrotik.ResultListener;

/**
 * Several fields are package-private rather than private, so other classes in this package can
 * read or assign them. Only onCreate looks up the views and wires the drawer, and it does so only
 * when the session check passes.
 */
public class MainActivity extends Activity {

    /**
     * The drawer pane itself, passed to closeDrawer by both content-switching methods so that
     * picking an entry hides the pane again.
     */
    private View drawer;
    /**
     * Hosts the drawer pane. Its listener is the DrawerToggle, and showError locks it closed so
     * the user cannot reach other sections.
     */
    private DrawerLayout drawerLayout;
    /**
     * Flat list of app-level entries whose labels must match the branches in showMenuItem exactly.
     * fixListHeight sizes it to its full content.
     */
    private ListView drawerAppList;
    /**
     * Expandable list of router sections. A group whose child list is null has no sub-entries, and
     * a group with a list expands into the version-filtered names from the string arrays.
     */
    ExpandableListView drawerList;
    /**
     * Set only in the connected branch of onCreate. onPostCreate and onConfigurationChanged
     * dereference it without a check.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Read in onDestroy to decide whether serviceConnection must be unbound. It starts false, and
     * this class never sets it to true itself.
     */
    boolean bound = false;
    /**
     * -1 means there is nothing to save. onSaveInstanceState writes the value under "sf" only when
     * it differs from -1.
     */
    private int selectedPosition = -1;

    /**
     * Default shared preferences. They are loaded before the session check, so the field is set
     * even on the path where the activity finishes at once.
     */
    SharedPreferences prefs;

    /**
     * Created again on each bindAuthService call. onDestroy must pass this same instance to
     * unbindService.
     */
    RouterServiceConnection serviceConnection;

    /**
     * Static, so it outlives this activity and is shared with other code. onCreate finishes when
     * it is null or not connected, which makes a live session a precondition for everything below.
     */
    public static ApiConnection session;
    String name;
    /**
     * Holds the ResourceMonitorListener built in onCreate. Other code may read it once
     * DeviceInfoTask runs or the first section appears.
     */
    ResultListener monitorListener;
    String monitorTag;
    /**
     * Static integer compared against thresholds such as 6110000, 6001200, 6100000 and 6270000. A
     * value of 0 fails all of them and also triggers the version warning dialog in onCreate.
     */
    public static int rosVersion;

    /**
     * Header labels in the drawer, looked up in onCreate. This class stores them but writes no
     * text into them, so the users of these package-private fields fill them in.
     */
    TextView userAtHostLabel;
    TextView rosVersionLabel;
    TextView boardNameLabel;
    TextView encryptionLabel;
    TextView cpuLabel;
    TextView freeMemoryLabel;
    /**
     * Progress indicator inside the drawer, found by id in onCreate. Its visibility is not changed
     * in this class.
     */
    ProgressBar progressBar;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always gives a difference far above 5000 and shows the toast.
     */
    private long lastBackPressTime;

    /**
     * onCreate inflates the layout before the session check, so a finishing activity still has its
     * content view set. If the session check fails, no views are wired and drawerToggle stays
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loaded before the branch, so prefs is available whether or not the activity goes on.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Without a live API session there is nothing to show
        if (session == null) {
            // finish() does not end onCreate by itself. The else-if chain makes sure none of the
            // drawer set-up runs after it.
            finish();
        }
        else if (!session.isConnected())
            finish();
        else {
            // Reset on each successful creation, so after a recreate the first back press shows
            // the toast again.
            lastBackPressTime = 0;

            // View lookups must follow setContentView. The ids all come from activity_main, and
            // the casts assume each id names a view of that type.
            drawer = findViewById(R.id.drawer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
            drawerAppList = (ListView) findViewById(R.id.drawer_app_list);

            userAtHostLabel = (TextView) findViewById(R.id.user_at_host_label);
            rosVersionLabel = (TextView) findViewById(R.id.ros_version_label);
            boardNameLabel = (TextView) findViewById(R.id.board_name_label);
            encryptionLabel = (TextView) findViewById(R.id.encryption_label);
            cpuLabel = (TextView) findViewById(R.id.cpul_label);
            freeMemoryLabel = (TextView) findViewById(R.id.free_memory_label);
            progressBar = (ProgressBar) findViewById(R.id.drawer_progress_bar);

            // Child entries for the IP, System and Tools groups. Each array is filtered by
            // StringArrays.filterByVersion before use, so entries shown depend on the router
            // version.
            String[] ipItems = getResources().getStringArray(R.array.drawer_ip_items);
            String[] systemItems = getResources().getStringArray(R.array.drawer_system_items);
            String[] miscItems = getResources().getStringArray(R.array.drawer_tools_items);

            // Three parallel lists: index i of groups, icons and children describes the same
            // drawer group, so every add must happen in all three. For example, with rosVersion
            // 6110000 CAPsMAN is index 0 and Interfaces is index 1. With 0, Interfaces is index 0.
            List<String> groups = new ArrayList<String>();
            List<Integer> icons = new ArrayList<Integer>();
            List<List<String>> children = new ArrayList<List<String>>();

            // CAPsMAN appears only when rosVersion is at least 6110000. Because it is added first,
            // it sits above Interfaces whenever it is present.
            if (rosVersion >= 6110000) {
                groups.add("CAPsMAN");
                icons.add(R.drawable.capsman_menu);
                children.add(null);
            }

            groups.add("Interfaces");
            icons.add(R.drawable.interfaces_menu);
            // A null child list marks a group that is selected directly instead of expanding.
            // Interfaces, Wireless, Bridge, PPP, Queues, Files and Log all take this path.
            children.add(null);

            groups.add("Wireless");
            icons.add(R.drawable.wlan_menu);
            children.add(null);

            groups.add("Bridge");
            icons.add(R.drawable.bridge_menu);
            children.add(null);

            groups.add("PPP");
            icons.add(R.drawable.ppp_menu);
            children.add(null);

            groups.add("IP");
            icons.add(R.drawable.ip_menu);
            // Arrays.asList wraps the filtered array in a fixed-size list, so the adapter gets the
            // IP children in their resource order, with version-excluded names already removed.
            children.add(Arrays.asList(StringArrays.filterByVersion(ipItems)));

            groups.add("System");
            icons.add(R.drawable.system_menu);
            children.add(Arrays.asList(StringArrays.filterByVersion(systemItems)));

            groups.add("Queues");
            icons.add(R.drawable.queues_menu);
            children.add(null);

            groups.add("Files");
            icons.add(R.drawable.files_menu);
            children.add(null);

            groups.add("Log");
            icons.add(R.drawable.log_menu);
            children.add(null);

            groups.add("Tools");
            icons.add(R.drawable.tools_menu);
            children.add(Arrays.asList(StringArrays.filterByVersion(miscItems)));

            // The adapter receives the three parallel lists together, so their sizes and order
            // must agree for groups, icons and children to line up.
            DrawerAdapter drawerAdapter = new DrawerAdapter(this, groups, icons, children);
            drawerList.setAdapter(drawerAdapter);
            // Each listener is built with this activity, so selections can come back into
            // showSection and related methods here.
            drawerList.setOnGroupClickListener(new GroupClickListener(this));
            drawerList.setOnChildClickListener(new DrawerChildClickListener(this));
            drawerList.setOnGroupExpandListener(new GroupExpandListener(this));
            drawerList.setOnGroupCollapseListener(new GroupCollapseListener(this));

            List<String> appItems = new ArrayList<String>();
            // The upgrade entry is added only in the unpaid build and always comes first. Paid
            // builds show just Preferences and About.
            if (!DroidBoxApplication.paid)
                appItems.add("Get PRO version");

            appItems.add("Preferences");
            appItems.add("About DroidBox");

            // Each label is shown with the main_menu_app_item layout. The displayed text is also
            // the key showMenuItem matches on, so renaming a label here needs the same change
            // there.
            ArrayAdapter<String> appDrawerAdapter = new ArrayAdapter<String>(this,
                    R.layout.main_menu_app_item, appItems);
            drawerAppList.setAdapter(appDrawerAdapter);
            // ItemClickListener gets this activity, so taps on the app list come back here.
            drawerAppList.setOnItemClickListener(new ItemClickListener(this));

            // DrawerToggle gets this activity twice, once as the host activity and once as a
            // separate argument. It also takes the drawer icon and the open and closed description
            // strings.
            drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer,
                    R.string.drawer_opened, R.string.drawer_closed);
            // The toggle is registered as the drawer listener so its indicator follows the
            // drawer's open and closed state.
            drawerLayout.setDrawerListener(drawerToggle);

            // Enabling the home button lets the action-bar icon reach onOptionsItemSelected, where
            // drawerToggle consumes it to open or close the drawer.
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);

            // Both calls must follow setAdapter, because fixListHeight reads the adapter and does
            // nothing when none is set.
            fixListHeight(drawerList);
            fixListHeight(drawerAppList);

            // Must be assigned before DeviceInfoTask runs and before the first section is shown,
            // because both may read it.
            monitorListener = new ResourceMonitorListener(this);
            // Started only after monitorListener is assigned, following the ordering rule stated
            // above.
            new DeviceInfoTask(this).execute();
            // Interfaces is the starting content. Its branch in showSection does not depend on
            // rosVersion, so a fragment is always created here.
            showSection("Interfaces");
            // The drawer opens right after showSection, which closes it again when it commits a
            // fragment, so the user starts with the menu visible.
            drawerLayout.openDrawer(Gravity.LEFT);

            // A version of 0 still lets the screen load. Only the dialog is added, tagged so the
            // fragment manager can find it.
            if (rosVersion == 0) {
                new RosVersionWarningDialog(this).show(getFragmentManager(), "ros_version_warning_dialog");
            }
            // The authorization binding is attempted only in paid builds. Its handler is tied to
            // this activity, and failures go to showError.
            if (DroidBoxApplication.paid)
                this.bindAuthService(new ServiceMessageHandler(MainActivity.this));
        }
    }

    /**
     * The position is stored under "sf" only when it is not the -1 sentinel, and it is written
     * before the super call.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (selectedPosition != -1)
            bundle.putInt("sf", selectedPosition);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Two presses within 5000 ms exit. For example, a press at 10000 with last 0 gives 10000, so a
     * toast shows and last becomes 10000. A press at 13000 gives 3000 and exits. A press at 16000
     * instead gives 6000 and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        // The comparison is strict, so a gap of exactly 5000 ms exits instead of showing the toast
        // again.
        if ((currentTime - lastBackPressTime) > 5000) {
            Toast.makeText(getBaseContext(), R.string.toast_exit_confirm, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
        else
            super.onBackPressed();
    }

    /**
     * CloseConnectionTask runs on every destroy, whether or not the session check passed in
     * onCreate. The unbind happens before super.onDestroy while the connection object is still
     * held.
     */
    @Override
    protected void onDestroy() {
        new CloseConnectionTask(this).execute();
        // unbindService is called only when bound is true, so a connection that was never bound is
        // not passed to it.
        if (bound)
            unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * syncState runs after the activity's own state restore in super.onPostCreate, so the toggle
     * indicator matches the restored drawer position.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * The toggle is told of the new configuration so its indicator can follow the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    // Sizes the list to the total height of its items so it does not scroll inside the drawer
    static void fixListHeight(ListView listView) {
        // A list without an adapter is left untouched, so this must run after setAdapter.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight;
            // Only the list's current width is used. The UNSPECIFIED mode lets each row report its
            // natural size.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            View rowView = null;
            totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // The previous row view is passed back as the convert view, so a single view may
                // be reused for each measurement.
                rowView = adapter.getView(i, rowView, listView);
                // Layout params are set only on the first row. A reused view keeps them for later
                // rows.
                if (i == 0)
                    rowView.setLayoutParams(new ViewGroup.LayoutParams(
                            widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                // Heights add up across all rows, for example three rows of 48 give 144.
                totalHeight += rowView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // n rows have n-1 dividers between them. Three 48-pixel rows with a 1-pixel divider
            // give 144 + 2 = 146.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
            // The new height takes effect only after a layout pass, which requestLayout asks for.
            listView.requestLayout();
        }
    }

    /**
     * Entry point for app-level items. It passes error code 0, which only the "Pirate" branch
     * would store.
     */
    void showFragment(String name) {
        showMenuItem(name, 0);
    }

    /**
     * name must exactly match one of the four literals. Any other name, and "Get PRO version",
     * leaves the fragment null, so title, subtitle, content and drawer state stay unchanged.
     */
    private void showMenuItem(String name, int ec) {
        Fragment something = null;

        if (name.equals("Preferences")) {
            something = new PrefsFragment();
        }
        else if (name.equals("Get PRO version")) {
            // Opens the store page with an ACTION_VIEW intent. Nothing is replaced, so the drawer
            // stays open after the external activity starts.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.altanex.droidbox"));
            startActivity(intent);
        }
        else if (name.equals("Pirate")) {
            // The error code travels to the error fragment in its arguments under "ec". For
            // example, showError(-93) ends up with "ec" = -93.
            something = new PirateErrorFragment();
            Bundle extras = new Bundle();
            extras.putInt("ec", ec);
            something.setArguments(extras);
        }
        else if (name.equals("About DroidBox")) {
            something = new AboutFragment();
        }

        if (something != null) {
            // replace removes whatever fragment held content_frame before. The transaction is
            // committed without a back-stack entry.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, something)
                    .commit();
            setTitle(name);
            // The subtitle is cleared only on this path. showSection leaves any existing subtitle
            // in place.
            getActionBar().setSubtitle("");
            drawerLayout.closeDrawer(drawer);
        }
    }

    /**
     * Maps a drawer entry name to its content. The name must match the drawer strings exactly,
     * since matching is by equals. An unknown name creates no fragment and changes nothing. Single
     * tables use TableFragment with key "q". Single-record settings use EditFragment with
     * key "query". Multi-table sections use TabPagerFragment, which takes one bundle per tab.
     */
    void showSection(String name) {
        // fragment stays null for the Reboot branch and for unknown names. The final null check
        // then skips the transaction.
        Fragment fragment = null;

        if (name.equals("CAPsMAN")) {
            // Every multi-tab section builds its TabPagerFragment with this activity and an array
            // with one Bundle per tab, filled index by index.
            fragment = new TabPagerFragment(this);
            // Ten slots, and each one is filled below. setTabArguments receives the whole array
            // under "b".
            Bundle bundles[] = new Bundle[10];

            bundles[0] = new Bundle();
            // Each tab's "q" is a print command path. The "dp", "ap" and "sp" keys carry the
            // matching ..._default_proplist, ..._avail_proplist and ..._system_proplist array ids.
            bundles[0].putString("q", "/caps-man/interface/print");
            bundles[0].putInt("dp", R.array.capsman_interface_default_proplist);
            bundles[0].putInt("ap", R.array.capsman_interface_avail_proplist);
            bundles[0].putInt("sp", R.array.capsman_interface_system_proplist);
            // "cmr" holds a context menu resource and "amr" an action menu resource. Both are
            // chosen per table, so the operations offered differ by tab.
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[0].putInt("amr", R.menu.menu_action_capsman_interfaces);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/caps-man/provisioning/print");
            bundles[1].putInt("dp", R.array.capsman_provisioning_default_proplist);
            bundles[1].putInt("ap", R.array.capsman_provisioning_avail_proplist);
            bundles[1].putInt("sp", R.array.capsman_provisioning_system_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            // Configuration, channel, datapath and security tabs carry no "sp" key, only "dp" and
            // "ap".
            bundles[2] = new Bundle();
            bundles[2].putString("q", "/caps-man/configuration/print");
            bundles[2].putInt("dp", R.array.capsman_configuration_default_proplist);
            bundles[2].putInt("ap", R.array.capsman_configuration_avail_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/caps-man/channel/print");
            bundles[3].putInt("dp", R.array.capsman_channel_default_proplist);
            bundles[3].putInt("ap", R.array.capsman_channel_avail_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            bundles[3].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/caps-man/datapath/print");
            bundles[4].putInt("dp", R.array.capsman_datapath_default_proplist);
            bundles[4].putInt("ap", R.array.capsman_datapath_avail_proplist);
            bundles[4].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            bundles[4].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[5] = new Bundle();
            bundles[5].putString("q", "/caps-man/security/print");
            bundles[5].putInt("dp", R.array.capsman_security_default_proplist);
            bundles[5].putInt("ap", R.array.capsman_security_avail_proplist);
            bundles[5].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            bundles[5].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[6] = new Bundle();
            bundles[6].putString("q", "/caps-man/access-list/print");
            bundles[6].putInt("dp", R.array.capsman_access_list_default_proplist);
            bundles[6].putInt("ap", R.array.capsman_access_list_avail_proplist);
            bundles[6].putInt("sp", R.array.capsman_access_list_system_proplist);
            bundles[6].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_move);
            bundles[6].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[7] = new Bundle();
            bundles[7].putString("q", "/caps-man/remote-cap/print");
            bundles[7].putInt("dp", R.array.capsman_remote_cap_default_proplist);
            bundles[7].putInt("ap", R.array.capsman_remote_cap_avail_proplist);
            bundles[7].putInt("cmr", R.menu.menu_context_capsman_remote_cap);
            bundles[7].putInt("amr", R.menu.menu_action_generic_showcolumns);
            // "cte" is set to false here and on the radio and registration-table tabs. The other
            // CAPsMAN tabs leave it unset.
            bundles[7].putBoolean("cte", false);

            // The radio tab sets no "amr", unlike its siblings.
            bundles[8] = new Bundle();
            bundles[8].putString("q", "/caps-man/radio/print");
            bundles[8].putInt("dp", R.array.capsman_radio_default_proplist);
            bundles[8].putInt("ap", R.array.capsman_radio_avail_proplist);
            bundles[8].putInt("sp", R.array.capsman_radio_system_proplist);
            bundles[8].putInt("cmr", R.menu.menu_context_capsman_radio);
            bundles[8].putBoolean("cte", false);

            bundles[9] = new Bundle();
            bundles[9].putString("q", "/caps-man/registration-table/print");
            bundles[9].putInt("dp", R.array.capsman_registration_table_default_proplist);
            bundles[9].putInt("ap", R.array.capsman_registration_table_avail_proplist);
            bundles[9].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[9].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[9].putBoolean("cte", false);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.capsman_tabs_titles);
        }
        else if (name.equals("Interfaces")) {
            // Single-table section and the first content shown by onCreate. Its action menu is
            // interfaces-specific, not a generic one.
            fragment = new TableFragment();

            Bundle extras = new Bundle();
            extras.putString("q", "/interface/print");
            extras.putInt("dp", R.array.interface_default_proplist);
            extras.putInt("ap", R.array.interface_avail_proplist);
            extras.putInt("sp", R.array.interface_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            extras.putInt("amr", R.menu.menu_action_interfaces);
            fragment.setArguments(extras);
        }
        else if (name.equals("Wireless")) {
            fragment = new TabPagerFragment(this);
            // Seven tabs. The second holds only a "utr" placeholder string and no query, and the
            // fourth depends on rosVersion.
            Bundle bundles[] = new Bundle[7];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/interface/wireless/print");
            bundles[0].putInt("dp", R.array.wireless_default_proplist);
            bundles[0].putInt("ap", R.array.wireless_avail_proplist);
            bundles[0].putInt("sp", R.array.wireless_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            // Only "utr" is set, so this tab has no query, property lists or menus.
            bundles[1].putInt("utr", R.string.fragment_data_under_development);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/interface/wireless/access-list/print");
            bundles[2].putInt("dp", R.array.wireless_access_list_default_proplist);
            bundles[2].putInt("ap", R.array.wireless_access_list_avail_proplist);
            bundles[2].putInt("sp", R.array.wireless_access_list_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_move);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            // The registration tab gets a query only when rosVersion is at least 6001200. For
            // example, 6001199 takes the else path and gets just the wrong-version "utr" string.
            if (rosVersion >= 6001200) {
                bundles[3].putString("q", "/interface/wireless/registration-table/print");
                bundles[3].putInt("dp", R.array.wireless_registration_default_proplist);
                bundles[3].putInt("ap", R.array.wireless_registration_avail_proplist);
                bundles[3].putInt("cmr", R.menu.menu_context_wireless_registration);
                bundles[3].putInt("amr", R.menu.menu_action_generic_showcolumns);
                bundles[3].putBoolean("cte", false);
            }
            else
                bundles[3].putInt("utr", R.string.fragment_data_wrong_ros);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/interface/wireless/connect-list/print");
            bundles[4].putInt("dp", R.array.wireless_connect_list_default_proplist);
            bundles[4].putInt("ap", R.array.wireless_connect_list_avail_proplist);
            bundles[4].putInt("sp", R.array.wireless_connect_list_system_proplist);
            bundles[4].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[4].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[5] = new Bundle();
            bundles[5].putString("q", "/interface/wireless/security-profiles/print");
            bundles[5].putInt("dp", R.array.wireless_security_profiles_default_proplist);
            bundles[5].putInt("ap", R.array.wireless_security_profiles_avail_proplist);
            bundles[5].putInt("sp", R.array.wireless_security_profiles_system_proplist);
            bundles[5].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[5].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[6] = new Bundle();
            bundles[6].putString("q", "/interface/wireless/channels/print");
            bundles[6].putInt("dp", R.array.wireless_channels_default_proplist);
            bundles[6].putInt("ap", R.array.wireless_channels_avail_proplist);
            bundles[6].putInt("sp", R.array.wireless_channels_system_proplist);
            bundles[6].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_move);
            bundles[6].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.wireless_tabs_titles);
        }
        else if (name.equals("Bridge")) {
            // Five tabs. The host tab, the last one, has no context menu and sets "cte" to false.
            fragment = new TabPagerFragment(this);
            Bundle bundles[] = new Bundle[5];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/interface/bridge/print");
            bundles[0].putInt("dp", R.array.bridge_default_proplist);
            bundles[0].putInt("ap", R.array.bridge_avail_proplist);
            bundles[0].putInt("sp", R.array.bridge_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/interface/bridge/port/print");
            bundles[1].putInt("dp", R.array.bridge_port_default_proplist);
            bundles[1].putInt("ap", R.array.bridge_port_avail_proplist);
            bundles[1].putInt("sp", R.array.bridge_port_system_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/interface/bridge/filter/print");
            bundles[2].putInt("dp", R.array.bridge_filter_default_proplist);
            bundles[2].putInt("ap", R.array.bridge_filter_avail_proplist);
            bundles[2].putInt("sp", R.array.bridge_filter_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/interface/bridge/nat/print");
            bundles[3].putInt("dp", R.array.bridge_nat_default_proplist);
            bundles[3].putInt("ap", R.array.bridge_nat_avail_proplist);
            bundles[3].putInt("sp", R.array.bridge_nat_system_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[3].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/interface/bridge/host/print");
            bundles[4].putInt("dp", R.array.bridge_host_default_proplist);
            bundles[4].putInt("ap", R.array.bridge_host_avail_proplist);
            bundles[4].putInt("sp", R.array.bridge_host_system_proplist);
            bundles[4].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[4].putBoolean("cte", false);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.bridge_tabs_titles);
        }
        else if (name.equals("PPP")) {
            fragment = new TabPagerFragment(this);
            // Five tabs. The first pairs a "utr" placeholder with a PPP-specific action menu, so
            // that tab has menu actions but no query.
            Bundle bundles[] = new Bundle[5];

            bundles[0] = new Bundle();
            bundles[0].putInt("utr", R.string.fragment_data_ppp_under_development);
            bundles[0].putInt("amr", R.menu.menu_action_ppp);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/interface/pppoe-server/server/print");
            bundles[1].putInt("dp", R.array.ppp_pppoe_server_default_proplist);
            bundles[1].putInt("ap", R.array.ppp_pppoe_server_avail_proplist);
            bundles[1].putInt("sp", R.array.ppp_pppoe_server_system_proplist);
            // The PPPoE server tab's context menu offers enable, disable and delete but no comment
            // action.
            bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/ppp/secret/print");
            bundles[2].putInt("dp", R.array.ppp_secret_default_proplist);
            bundles[2].putInt("ap", R.array.ppp_secret_avail_proplist);
            bundles[2].putInt("sp", R.array.ppp_secret_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/ppp/profile/print");
            bundles[3].putInt("dp", R.array.ppp_profile_default_proplist);
            bundles[3].putInt("ap", R.array.ppp_profile_avail_proplist);
            bundles[3].putInt("sp", R.array.ppp_profile_system_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            bundles[3].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/ppp/active/print");
            bundles[4].putInt("dp", R.array.ppp_active_default_proplist);
            bundles[4].putInt("ap", R.array.ppp_active_avail_proplist);
            bundles[4].putInt("sp", R.array.ppp_active_system_proplist);
            bundles[4].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[4].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[4].putBoolean("cte", false);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.ppp_tabs_titles);
        }
        else if (name.equals("ARP")) {
            // Single table with the generic enable, disable, delete and comment context menu.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/ip/arp/print");
            extras.putInt("dp", R.array.arp_default_proplist);
            extras.putInt("ap", R.array.arp_avail_proplist);
            extras.putInt("sp", R.array.arp_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            extras.putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Accounting")) {
            // EditFragment reads "query", not "q". With "add" false it edits the single existing
            // record and never adds one.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/accounting/print");
            extras.putInt("ap", R.array.accounting_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Addresses")) {
            // Same argument set as ARP but querying addresses.
            fragment = new TableFragment();

            Bundle extras = new Bundle();
            extras.putString("q", "/ip/address/print");
            extras.putInt("dp", R.array.address_default_proplist);
            extras.putInt("ap", R.array.address_avail_proplist);
            extras.putInt("sp", R.array.address_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            extras.putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Cloud")) {
            // Settings record edited in place. Like the other single-record entries here it sets
            // only "query", "ap" and "add".
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/cloud/print");
            extras.putInt("ap", R.array.cloud_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("DHCP Client")) {
            // Two tabs. The client tab uses a DHCP-client-specific context menu, and the option
            // tab uses plain delete.
            fragment = new TabPagerFragment(this);
            Bundle bundles[] = new Bundle[2];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/dhcp-client/print");
            bundles[0].putInt("dp", R.array.dhcp_client_default_proplist);
            bundles[0].putInt("ap", R.array.dhcp_client_avail_proplist);
            bundles[0].putInt("sp", R.array.dhcp_client_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_dhcp_client);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/ip/dhcp-client/option/print");
            bundles[1].putInt("dp", R.array.dhcp_client_option_default_proplist);
            bundles[1].putInt("ap", R.array.dhcp_client_option_avail_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.dhcp_client_tabs_titles);
        }
        else if (name.equals("DHCP Relay")) {
            // Single table whose action menu is relay-specific, not the generic add and
            // show-columns one.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/ip/dhcp-relay/print");
            extras.putInt("dp", R.array.dhcp_relay_default_proplist);
            extras.putInt("ap", R.array.dhcp_relay_avail_proplist);
            extras.putInt("sp", R.array.dhcp_relay_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            extras.putInt("amr", R.menu.menu_action_dhcp_relay);
            fragment.setArguments(extras);
        }
        else if (name.equals("DHCP Server")) {
            fragment = new TabPagerFragment(this);
            // Six tabs. The server tab has its own action menu and the lease tab its own context
            // menu, while network, option and option-set tabs have no "sp".
            Bundle bundles[] = new Bundle[6];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/dhcp-server/print");
            bundles[0].putInt("dp", R.array.dhcp_server_default_proplist);
            bundles[0].putInt("ap", R.array.dhcp_server_avail_proplist);
            bundles[0].putInt("sp", R.array.dhcp_server_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            bundles[0].putInt("amr", R.menu.menu_action_dhcp_server);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/ip/dhcp-server/network/print");
            bundles[1].putInt("dp", R.array.dhcp_server_network_default_proplist);
            bundles[1].putInt("ap", R.array.dhcp_server_network_avail_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/ip/dhcp-server/lease/print");
            bundles[2].putInt("dp", R.array.dhcp_server_lease_default_proplist);
            bundles[2].putInt("ap", R.array.dhcp_server_lease_avail_proplist);
            bundles[2].putInt("sp", R.array.dhcp_server_lease_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_dhcp_server_lease);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/ip/dhcp-server/option/print");
            bundles[3].putInt("dp", R.array.dhcp_server_option_default_proplist);
            bundles[3].putInt("ap", R.array.dhcp_server_option_avail_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[3].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/ip/dhcp-server/option/sets/print");
            bundles[4].putInt("dp", R.array.dhcp_server_option_sets_default_proplist);
            bundles[4].putInt("ap", R.array.dhcp_server_option_sets_avail_proplist);
            bundles[4].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[4].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[5] = new Bundle();
            bundles[5].putString("q", "/ip/dhcp-server/alert/print");
            bundles[5].putInt("dp", R.array.dhcp_server_alert_default_proplist);
            bundles[5].putInt("ap", R.array.dhcp_server_alert_avail_proplist);
            bundles[5].putInt("sp", R.array.dhcp_server_alert_system_proplist);
            bundles[5].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[5].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.dhcp_server_tabs_titles);
        }
        else if (name.equals("DNS")) {
            // DNS settings are a single record, so EditFragment is used with "add" false.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/dns/print");
            extras.putInt("ap", R.array.dns_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Firewall")) {
            fragment = new TabPagerFragment(this);
            // Seven tabs. Filter, NAT and mangle get menus with reset-counter and move actions.
            Bundle bundles[] = new Bundle[7];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/firewall/filter/print");
            bundles[0].putInt("dp", R.array.firewall_filter_default_proplist);
            bundles[0].putInt("ap", R.array.firewall_filter_avail_proplist);
            bundles[0].putInt("sp", R.array.firewall_filter_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_reset_counters_move);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_reset_all_counters_show_columns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/ip/firewall/nat/print");
            bundles[1].putInt("dp", R.array.firewall_nat_default_proplist);
            bundles[1].putInt("ap", R.array.firewall_nat_avail_proplist);
            bundles[1].putInt("sp", R.array.firewall_nat_system_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_reset_counters_move);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_reset_all_counters_show_columns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/ip/firewall/mangle/print");
            bundles[2].putInt("dp", R.array.firewall_mangle_default_proplist);
            bundles[2].putInt("ap", R.array.firewall_mangle_avail_proplist);
            bundles[2].putInt("sp", R.array.firewall_mangle_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_reset_counters_move);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_reset_all_counters_show_columns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/ip/firewall/service-port/print");
            bundles[3].putInt("dp", R.array.firewall_service_port_default_proplist);
            bundles[3].putInt("ap", R.array.firewall_service_port_avail_proplist);
            bundles[3].putInt("sp", R.array.firewall_service_port_system_proplist);
            // The service-port tab sets no "amr", so it has a context menu but no action menu.
            bundles[3].putInt("cmr", R.menu.menu_context_generic_enable_disable);

            bundles[4] = new Bundle();
            // Tab 4 has only the "utr" placeholder and no query.
            bundles[4].putInt("utr", R.string.fragment_data_under_development);

            bundles[5] = new Bundle();
            bundles[5].putString("q", "/ip/firewall/address-list/print");
            bundles[5].putInt("dp", R.array.firewall_address_list_default_proplist);
            bundles[5].putInt("ap", R.array.firewall_address_list_avail_proplist);
            bundles[5].putInt("sp", R.array.firewall_address_list_system_proplist);
            bundles[5].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[5].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[6] = new Bundle();
            bundles[6].putString("q", "/ip/firewall/layer7-protocol/print");
            bundles[6].putInt("dp", R.array.firewall_layer7_protocol_default_proplist);
            bundles[6].putInt("ap", R.array.firewall_layer7_protocol_avail_proplist);
            // The layer7 tab also sets no "amr".
            bundles[6].putInt("cmr", R.menu.menu_context_generic_delete_comment);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.firewall_tabs_titles);
        }
        else if (name.equals("Hotspot")) {
            fragment = new TabPagerFragment(this);
            // Eleven tabs, the largest array here. The user and walled-garden tabs use
            // reset-counter menus.
            Bundle bundles[] = new Bundle[11];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/hotspot/print");
            bundles[0].putInt("dp", R.array.hotspot_default_proplist);
            bundles[0].putInt("ap", R.array.hotspot_avail_proplist);
            bundles[0].putInt("sp", R.array.hotspot_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_hotspot);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/ip/hotspot/profile/print");
            bundles[1].putInt("dp", R.array.hotspot_profile_default_proplist);
            bundles[1].putInt("ap", R.array.hotspot_profile_avail_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/ip/hotspot/user/print");
            bundles[2].putInt("dp", R.array.hotspot_user_default_proplist);
            bundles[2].putInt("ap", R.array.hotspot_user_avail_proplist);
            bundles[2].putInt("sp", R.array.hotspot_user_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_reset_counters);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_reset_all_counters_show_columns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/ip/hotspot/user/profile/print");
            bundles[3].putInt("dp", R.array.hotspot_user_profile_default_proplist);
            bundles[3].putInt("ap", R.array.hotspot_user_profile_avail_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[3].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/ip/hotspot/active/print");
            bundles[4].putInt("dp", R.array.hotspot_active_default_proplist);
            bundles[4].putInt("ap", R.array.hotspot_active_avail_proplist);
            bundles[4].putInt("cmr", R.menu.menu_context_generic_delete);
            // The active tab has no "sp" and only the show-columns action menu.
            bundles[4].putInt("amr", R.menu.menu_action_generic_showcolumns);

            bundles[5] = new Bundle();
            bundles[5].putString("q", "/ip/hotspot/host/print");
            bundles[5].putInt("dp", R.array.hotspot_host_default_proplist);
            bundles[5].putInt("ap", R.array.hotspot_host_avail_proplist);
            bundles[5].putInt("sp", R.array.hotspot_host_system_proplist);
            bundles[5].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[5].putInt("amr", R.menu.menu_action_generic_showcolumns);

            bundles[6] = new Bundle();
            bundles[6].putString("q", "/ip/hotspot/ip-binding/print");
            bundles[6].putInt("dp", R.array.hotspot_ip_binding_default_proplist);
            bundles[6].putInt("ap", R.array.hotspot_ip_binding_avail_proplist);
            bundles[6].putInt("sp", R.array.hotspot_ip_binding_system_proplist);
            bundles[6].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_move);
            bundles[6].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[7] = new Bundle();
            bundles[7].putString("q", "/ip/hotspot/service-port/print");
            bundles[7].putInt("dp", R.array.hotspot_service_port_default_proplist);
            bundles[7].putInt("ap", R.array.hotspot_service_port_avail_proplist);
            bundles[7].putInt("sp", R.array.hotspot_service_port_system_proplist);
            bundles[7].putInt("cmr", R.menu.menu_context_generic_enable_disable);
            bundles[7].putInt("amr", R.menu.menu_action_generic_showcolumns);

            bundles[8] = new Bundle();
            bundles[8].putString("q", "/ip/hotspot/walled-garden/print");
            bundles[8].putInt("dp", R.array.hotspot_walled_garden_default_proplist);
            bundles[8].putInt("ap", R.array.hotspot_walled_garden_avail_proplist);
            bundles[8].putInt("sp", R.array.hotspot_walled_garden_system_proplist);
            bundles[8].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_reset_counters);
            bundles[8].putInt("amr", R.menu.menu_action_generic_add_reset_all_counters_show_columns);

            bundles[9] = new Bundle();
            bundles[9].putString("q", "/ip/hotspot/walled-garden/ip/print");
            bundles[9].putInt("dp", R.array.hotspot_walled_garden_ip_default_proplist);
            bundles[9].putInt("ap", R.array.hotspot_walled_garden_ip_avail_proplist);
            bundles[9].putInt("sp", R.array.hotspot_walled_garden_ip_system_proplist);
            bundles[9].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[9].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[10] = new Bundle();
            bundles[10].putString("q", "/ip/hotspot/cookie/print");
            bundles[10].putInt("dp", R.array.hotspot_cookie_default_proplist);
            bundles[10].putInt("ap", R.array.hotspot_cookie_avail_proplist);
            bundles[10].putInt("sp", R.array.hotspot_cookie_system_proplist);
            bundles[10].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[10].putInt("amr", R.menu.menu_action_generic_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.hotspot_tabs_titles);
        }
        else if (name.equals("IPsec")) {
            fragment = new TabPagerFragment(this);
            // Nine tabs. Tabs 1 and 4 depend on rosVersion, and the policy, remote-peers and
            // installed-SA tabs use their own action menus.
            Bundle bundles[] = new Bundle[9];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/ipsec/policy/print");
            bundles[0].putInt("dp", R.array.ipsec_policy_default_proplist);
            bundles[0].putInt("ap", R.array.ipsec_policy_avail_proplist);
            bundles[0].putInt("sp", R.array.ipsec_policy_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[0].putInt("amr", R.menu.menu_action_ipsec_policy);

            bundles[1] = new Bundle();
            // Both the policy-group and mode-config tabs use the threshold 6100000. The comparison
            // is inclusive, so 6100000 gets the query and 6099999 gets the "utr" placeholder.
            if (rosVersion >= 6100000) {
                bundles[1].putString("q", "/ip/ipsec/policy/group/print");
                bundles[1].putInt("dp", R.array.ipsec_policy_group_default_proplist);
                bundles[1].putInt("ap", R.array.ipsec_policy_group_avail_proplist);
                bundles[1].putInt("sp", R.array.ipsec_policy_group_system_proplist);
                bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
                bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            }
            else
                bundles[1].putInt("utr", R.string.fragment_data_wrong_ros);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/ip/ipsec/peer/print");
            bundles[2].putInt("dp", R.array.ipsec_peer_default_proplist);
            bundles[2].putInt("ap", R.array.ipsec_peer_avail_proplist);
            bundles[2].putInt("sp", R.array.ipsec_peer_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/ip/ipsec/remote-peers/print");
            bundles[3].putInt("dp", R.array.ipsec_remote_peers_default_proplist);
            bundles[3].putInt("ap", R.array.ipsec_remote_peers_avail_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[3].putInt("amr", R.menu.menu_action_ipsec_remote_peers);

            bundles[4] = new Bundle();
            if (rosVersion >= 6100000) {
                bundles[4].putString("q", "/ip/ipsec/mode-config/print");
                bundles[4].putInt("dp", R.array.ipsec_mode_config_default_proplist);
                bundles[4].putInt("ap", R.array.ipsec_mode_config_avail_proplist);
                bundles[4].putInt("sp", R.array.ipsec_mode_config_system_proplist);
                bundles[4].putInt("cmr", R.menu.menu_context_generic_delete);
                bundles[4].putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            }
            else
                bundles[4].putInt("utr", R.string.fragment_data_wrong_ros);

            bundles[5] = new Bundle();
            bundles[5].putString("q", "/ip/ipsec/proposal/print");
            bundles[5].putInt("dp", R.array.ipsec_proposal_default_proplist);
            bundles[5].putInt("ap", R.array.ipsec_proposal_avail_proplist);
            bundles[5].putInt("sp", R.array.ipsec_proposal_system_proplist);
            bundles[5].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[5].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[6] = new Bundle();
            bundles[6].putString("q", "/ip/ipsec/installed-sa/print");
            bundles[6].putInt("dp", R.array.ipsec_installed_sa_default_proplist);
            bundles[6].putInt("ap", R.array.ipsec_installed_sa_avail_proplist);
            bundles[6].putInt("sp", R.array.ipsec_installed_sa_system_proplist);
            // Installed-SA has no context menu and sets "cte" to false.
            bundles[6].putInt("amr", R.menu.menu_action_ipsec_installed_sa);
            bundles[6].putBoolean("cte", false);

            bundles[7] = new Bundle();
            bundles[7].putString("q", "/ip/ipsec/key/print");
            bundles[7].putInt("dp", R.array.ipsec_key_default_proplist);
            bundles[7].putInt("ap", R.array.ipsec_key_avail_proplist);
            bundles[7].putInt("sp", R.array.ipsec_key_system_proplist);
            bundles[7].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[7].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[7].putBoolean("cte", false);

            bundles[8] = new Bundle();
            bundles[8].putString("q", "/ip/ipsec/user/print");
            bundles[8].putInt("dp", R.array.ipsec_user_default_proplist);
            bundles[8].putInt("ap", R.array.ipsec_user_avail_proplist);
            bundles[8].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[8].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.ipsec_tabs_titles);
        }
        else if (name.equals("Neighbors")) {
            fragment = new TabPagerFragment(this);
            // Both neighbor tabs set "cte" false. Only the discovery tab has a context menu and a
            // "sp" list.
            Bundle bundles[] = new Bundle[2];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/neighbor/print");
            bundles[0].putInt("dp", R.array.neighbor_default_proplist);
            bundles[0].putInt("ap", R.array.neighbor_avail_proplist);
            bundles[0].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[0].putBoolean("cte", false);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/ip/neighbor/discovery/print");
            bundles[1].putInt("dp", R.array.neighbor_discovery_default_proplist);
            bundles[1].putInt("ap", R.array.neighbor_discovery_avail_proplist);
            bundles[1].putInt("sp", R.array.neighbor_discovery_system_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            bundles[1].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[1].putBoolean("cte", false);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.neighbor_tabs_titles);
        }
        else if (name.equals("Packing")) {
            // Single table with enable, disable and delete but no comment action.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/ip/packing/print");
            extras.putInt("dp", R.array.packing_default_proplist);
            extras.putInt("ap", R.array.packing_avail_proplist);
            extras.putInt("sp", R.array.packing_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            extras.putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Pool")) {
            fragment = new TabPagerFragment(this);
            // Two tabs. The used-pool tab has no context menu and sets "cte" false.
            Bundle bundles[] = new Bundle[2];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/pool/print");
            bundles[0].putInt("dp", R.array.pool_default_proplist);
            bundles[0].putInt("ap", R.array.pool_avail_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/ip/pool/used/print");
            bundles[1].putInt("dp", R.array.pool_used_default_proplist);
            bundles[1].putInt("ap", R.array.pool_used_avail_proplist);
            bundles[1].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[1].putBoolean("cte", false);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.pool_tabs_titles);
        }
        else if (name.equals("Routes")) {
            fragment = new TabPagerFragment(this);
            // Four tabs. Only the nexthop tab lacks "sp" and a context menu and sets "cte" false.
            Bundle bundles[] = new Bundle[4];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/ip/route/print");
            bundles[0].putInt("dp", R.array.route_default_proplist);
            bundles[0].putInt("ap", R.array.route_avail_proplist);
            bundles[0].putInt("sp", R.array.route_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/ip/route/nexthop/print");
            bundles[1].putInt("dp", R.array.route_nexthop_default_proplist);
            bundles[1].putInt("ap", R.array.route_nexthop_avail_proplist);
            bundles[1].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[1].putBoolean("cte", false);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/ip/route/rule/print");
            bundles[2].putInt("dp", R.array.route_rule_default_proplist);
            bundles[2].putInt("ap", R.array.route_rule_avail_proplist);
            bundles[2].putInt("sp", R.array.route_rule_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/ip/route/vrf/print");
            bundles[3].putInt("dp", R.array.route_vrf_default_proplist);
            bundles[3].putInt("ap", R.array.route_vrf_avail_proplist);
            bundles[3].putInt("sp", R.array.route_vrf_system_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[3].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.route_tabs_titles);
        }
        else if (name.equals("SMB")) {
            // Single record, queried by path under "query".
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/smb/print");
            extras.putInt("ap", R.array.smb_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("SNMP")) {
            // Single record. Its path starts at /snmp, not under /ip.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/snmp/print");
            extras.putInt("ap", R.array.snmp_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Services")) {
            // The context menu allows only enable and disable, and the action menu only shows
            // columns, so no add or delete is offered.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/ip/service/print");
            extras.putInt("dp", R.array.service_default_proplist);
            extras.putInt("ap", R.array.service_avail_proplist);
            extras.putInt("sp", R.array.service_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable);
            extras.putInt("amr", R.menu.menu_action_generic_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Settings")) {
            // IP settings are a single record edited with "add" false.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/settings/print");
            extras.putInt("ap", R.array.settings_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Socks")) {
            // Single-record editor for the socks settings.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/socks/print");
            extras.putInt("ap", R.array.socks_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("TFTP")) {
            // Single table like Packing, with add and show-columns actions.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/ip/tftp/print");
            extras.putInt("dp", R.array.tftp_default_proplist);
            extras.putInt("ap", R.array.tftp_avail_proplist);
            extras.putInt("sp", R.array.tftp_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            extras.putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Traffic Flow")) {
            // Single-record editor for traffic-flow settings.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/traffic-flow/print");
            extras.putInt("ap", R.array.traffic_flow_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("UPnP")) {
            // Single-record editor for UPnP settings.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/upnp/print");
            extras.putInt("ap", R.array.upnp_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Web Proxy")) {
            // The drawer name and the path differ: "Web Proxy" maps to /ip/proxy.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/ip/proxy/print");
            extras.putInt("ap", R.array.proxy_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Auto Upgrade")) {
            fragment = new TabPagerFragment(this);
            // Two tabs, each with an upgrade-specific action menu. The first has no context menu.
            Bundle bundles[] = new Bundle[2];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/system/upgrade/print");
            bundles[0].putInt("dp", R.array.upgrade_default_proplist);
            bundles[0].putInt("ap", R.array.upgrade_avail_proplist);
            bundles[0].putInt("amr", R.menu.menu_action_upgrade);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/system/upgrade/upgrade-package-source/print");
            bundles[1].putInt("dp", R.array.upgrade_upgrade_package_source_default_proplist);
            bundles[1].putInt("ap", R.array.upgrade_upgrade_package_source_avail_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[1].putInt("amr", R.menu.menu_action_upgrade_sources);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.upgrade_tabs_titles);
        }
        else if (name.equals("Certificates")) {
            fragment = new TabPagerFragment(this);
            // Five tabs. The request and OTP tabs have neither "sp" nor a context menu.
            Bundle bundles[] = new Bundle[5];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/certificate/print");
            bundles[0].putInt("dp", R.array.certificate_default_proplist);
            bundles[0].putInt("ap", R.array.certificate_avail_proplist);
            bundles[0].putInt("sp", R.array.certificate_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/certificate/scep-server/print");
            bundles[1].putInt("dp", R.array.certificate_scep_server_default_proplist);
            bundles[1].putInt("ap", R.array.certificate_scep_server_avail_proplist);
            bundles[1].putInt("sp", R.array.certificate_scep_server_system_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/certificate/scep-server/ra/print");
            bundles[2].putInt("dp", R.array.certificate_scep_server_ra_default_proplist);
            bundles[2].putInt("ap", R.array.certificate_scep_server_ra_avail_proplist);
            bundles[2].putInt("sp", R.array.certificate_scep_server_ra_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/certificate/scep-server/requests/print");
            bundles[3].putInt("dp", R.array.certificate_scep_server_requests_default_proplist);
            bundles[3].putInt("ap", R.array.certificate_scep_server_requests_avail_proplist);
            bundles[3].putInt("amr", R.menu.menu_action_generic_showcolumns);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/certificate/scep-server/otp/print");
            bundles[4].putInt("dp", R.array.certificate_scep_server_otp_default_proplist);
            bundles[4].putInt("ap", R.array.certificate_scep_server_otp_avail_proplist);
            bundles[4].putInt("amr", R.menu.menu_action_generic_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);

            // "ttr" is added after setTabArguments, as in every tabbed branch.
            fragment.getArguments().putInt("ttr", R.array.certificate_tabs_titles);
        }
        else if (name.equals("Clock")) {
            // Clock is edited as one record.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/system/clock/print");
            extras.putInt("ap", R.array.clock_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Console")) {
            // Console table has no "sp" key.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/system/console/print");
            extras.putInt("dp", R.array.console_default_proplist);
            extras.putInt("ap", R.array.console_avail_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            extras.putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Disks")) {
            // Disks has no "sp" and no context menu, only show-columns.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/disk/print");
            extras.putInt("dp", R.array.disk_default_proplist);
            extras.putInt("ap", R.array.disk_avail_proplist);
            extras.putInt("amr", R.menu.menu_action_generic_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Drivers")) {
            // Drivers is shown with "cte" false and no context menu.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/driver/print");
            extras.putInt("dp", R.array.driver_default_proplist);
            extras.putInt("ap", R.array.driver_avail_proplist);
            extras.putInt("sp", R.array.driver_system_proplist);
            extras.putInt("amr", R.menu.menu_action_generic_showcolumns);
            extras.putBoolean("cte", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("History")) {
            // History is also shown with "cte" false and only a show-columns action menu.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/system/history/print");
            extras.putInt("dp", R.array.history_default_proplist);
            extras.putInt("ap", R.array.history_avail_proplist);
            extras.putInt("sp", R.array.history_system_proplist);
            extras.putInt("amr", R.menu.menu_action_generic_showcolumns);
            extras.putBoolean("cte", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Identity")) {
            // Identity is a single record.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/system/identity/print");
            extras.putInt("ap", R.array.identity_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("LEDs")) {
            // LEDs uses the generic add and show-columns action menu.
            fragment = new TableFragment();

            Bundle extras = new Bundle();
            extras.putString("q", "/system/leds/print");
            extras.putInt("dp", R.array.leds_default_proplist);
            extras.putInt("ap", R.array.leds_avail_proplist);
            extras.putInt("sp", R.array.leds_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            extras.putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("License")) {
            // License is a single record edited with "add" false.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/system/license/print");
            extras.putInt("ap", R.array.license_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Logging")) {
            fragment = new TabPagerFragment(this);
            // Two tabs, rules and actions, both with add and show-columns menus.
            Bundle bundles[] = new Bundle[2];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/system/logging/print");
            bundles[0].putInt("dp", R.array.logging_default_proplist);
            bundles[0].putInt("ap", R.array.logging_avail_proplist);
            bundles[0].putInt("sp", R.array.logging_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/system/logging/action/print");
            bundles[1].putInt("dp", R.array.logging_action_default_proplist);
            bundles[1].putInt("ap", R.array.logging_action_avail_proplist);
            bundles[1].putInt("sp", R.array.logging_action_system_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.logging_tabs_titles);
        }
        else if (name.equals("Packages")) {
            // Packages has its own context and action menus and sets "cte" false.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/system/package/print");
            extras.putInt("dp", R.array.package_default_proplist);
            extras.putInt("ap", R.array.package_avail_proplist);
            extras.putInt("sp", R.array.package_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_package);
            extras.putInt("amr", R.menu.menu_action_package);
            extras.putBoolean("cte", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Ports")) {
            fragment = new TabPagerFragment(this);
            // Two tabs. The port tab has its own action menu and sets "cte" false.
            Bundle bundles[] = new Bundle[2];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/port/print");
            bundles[0].putInt("dp", R.array.port_default_proplist);
            bundles[0].putInt("ap", R.array.port_avail_proplist);
            bundles[0].putInt("sp", R.array.port_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[0].putInt("amr", R.menu.menu_action_port);
            bundles[0].putBoolean("cte", false);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/port/remote-access/print");
            bundles[1].putInt("dp", R.array.port_remote_access_default_proplist);
            bundles[1].putInt("ap", R.array.port_remote_access_avail_proplist);
            bundles[1].putInt("sp", R.array.port_remote_access_system_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.port_tabs_titles);
        }
        else if (name.equals("Reboot")) {
            // Reboot creates no fragment. Only the dialog appears, so title, content and drawer
            // stay as they were, and only the positive button carries a listener.
            RebootClickListener listener = new RebootClickListener(this);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_reboot_text)
                    .setPositiveButton(R.string.dialog_reboot_posbtn_text, listener)
                    .show();
        }
        else if (name.equals("Resources")) {
            // Resources is shown as one record.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/system/resource/print");
            extras.putInt("ap", R.array.resource_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Routerboard")) {
            // Routerboard is shown as one record.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/system/routerboard/print");
            extras.putInt("ap", R.array.routerboard_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("SNTP Client")) {
            // "SNTP Client" maps to the /system/ntp/client path.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/system/ntp/client/print");
            extras.putInt("ap", R.array.ntp_client_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Scheduler")) {
            // Single table. The order of putInt calls has no effect on the Bundle.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/system/scheduler/print");
            extras.putInt("dp", R.array.scheduler_default_proplist);
            extras.putInt("ap", R.array.scheduler_avail_proplist);
            extras.putInt("sp", R.array.scheduler_system_proplist);
            extras.putInt("amr", R.menu.menu_action_generic_showcolumns);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            fragment.setArguments(extras);
        }
        else if (name.equals("Scripts")) {
            fragment = new TabPagerFragment(this);
            // Three tabs. The script tab's context menu depends on rosVersion.
            Bundle bundles[] = new Bundle[3];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/system/script/print");
            bundles[0].putInt("dp", R.array.script_default_proplist);
            bundles[0].putInt("ap", R.array.script_avail_proplist);
            bundles[0].putInt("amr", R.menu.menu_action_generic_showcolumns);
            // At 6270000 or above, scripts get the menu with a comment action. Below it, for
            // example at 6269999, they get delete only.
            if (rosVersion >= 6270000)
                bundles[0].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            else
                bundles[0].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[0].putBoolean("cte", false);

            bundles[1] = new Bundle();

            bundles[2] = new Bundle();
            // The environment tab has a context menu but no "amr" key.
            bundles[2].putString("q", "/system/script/environment/print");
            bundles[2].putInt("dp", R.array.script_environment_default_proplist);
            bundles[2].putInt("ap", R.array.script_environment_avail_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_delete);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.script_tabs_titles);
        }
        else if (name.equals("Special Login")) {
            // Single table with add and show-columns actions.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/special-login/print");
            extras.putInt("dp", R.array.special_login_default_proplist);
            extras.putInt("ap", R.array.special_login_avail_proplist);
            extras.putInt("sp", R.array.special_login_system_proplist);
            extras.putInt("cmr", R.menu.menu_context_generic_enable_disable_delete);
            extras.putInt("amr", R.menu.menu_action_generic_add_showcolumns);
            fragment.setArguments(extras);
        }
        else if (name.equals("Users")) {
            fragment = new TabPagerFragment(this);
            // Five tabs. The user tab has a user-specific action menu, and the active-users tab
            // has no context menu and sets "cte" false.
            Bundle bundles[] = new Bundle[5];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/user/print");
            bundles[0].putInt("dp", R.array.user_default_proplist);
            bundles[0].putInt("ap", R.array.user_avail_proplist);
            bundles[0].putInt("sp", R.array.user_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment);
            bundles[0].putInt("amr", R.menu.menu_action_user);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/user/group/print");
            bundles[1].putInt("dp", R.array.user_group_default_proplist);
            bundles[1].putInt("ap", R.array.user_group_avail_proplist);
            bundles[1].putInt("cmr", R.menu.menu_context_generic_delete_comment);
            bundles[1].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/user/ssh-keys/print");
            bundles[2].putInt("dp", R.array.user_ssh_keys_default_proplist);
            bundles[2].putInt("ap", R.array.user_ssh_keys_avail_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[2].putInt("amr", R.menu.menu_action_generic_showcolumns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/user/ssh-keys/private/print");
            bundles[3].putInt("dp", R.array.user_ssh_keys_private_default_proplist);
            bundles[3].putInt("ap", R.array.user_ssh_keys_private_avail_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[3].putInt("amr", R.menu.menu_action_generic_showcolumns);

            bundles[4] = new Bundle();
            bundles[4].putString("q", "/user/active/print");
            bundles[4].putInt("dp", R.array.user_active_default_proplist);
            bundles[4].putInt("ap", R.array.user_active_avail_proplist);
            bundles[4].putInt("sp", R.array.user_active_system_proplist);
            bundles[4].putInt("amr", R.menu.menu_action_generic_showcolumns);
            bundles[4].putBoolean("cte", false);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.user_tabs_titles);
        }
        else if (name.equals("Watchdog")) {
            // Watchdog is a single record.
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            extras.putString("query", "/system/watchdog/print");
            extras.putInt("ap", R.array.watchdog_avail_proplist);
            extras.putBoolean("add", false);
            fragment.setArguments(extras);
        }
        else if (name.equals("Queues")) {
            // Queues is a top-level group with a null child list, so its name comes straight from
            // the group label. It has four tabs, and the interface tab has no context menu.
            fragment = new TabPagerFragment(this);
            Bundle bundles[] = new Bundle[4];

            bundles[0] = new Bundle();
            bundles[0].putString("q", "/queue/simple/print");
            bundles[0].putInt("dp", R.array.queue_simple_default_proplist);
            bundles[0].putInt("ap", R.array.queue_simple_avail_proplist);
            bundles[0].putInt("sp", R.array.queue_simple_system_proplist);
            bundles[0].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_reset_counters_move);
            bundles[0].putInt("amr", R.menu.menu_action_generic_add_reset_all_counters_show_columns);

            bundles[1] = new Bundle();
            bundles[1].putString("q", "/queue/interface/print");
            bundles[1].putInt("dp", R.array.queue_interface_default_proplist);
            bundles[1].putInt("ap", R.array.queue_interface_avail_proplist);
            bundles[1].putInt("amr", R.menu.menu_action_generic_showcolumns);

            bundles[2] = new Bundle();
            bundles[2].putString("q", "/queue/tree/print");
            bundles[2].putInt("dp", R.array.queue_tree_default_proplist);
            bundles[2].putInt("ap", R.array.queue_tree_avail_proplist);
            bundles[2].putInt("sp", R.array.queue_tree_system_proplist);
            bundles[2].putInt("cmr", R.menu.menu_context_generic_enable_disable_delete_comment_reset_counters);
            bundles[2].putInt("amr", R.menu.menu_action_generic_add_reset_all_counters_show_columns);

            bundles[3] = new Bundle();
            bundles[3].putString("q", "/queue/type/print");
            bundles[3].putInt("dp", R.array.queue_type_default_proplist);
            bundles[3].putInt("ap", R.array.queue_type_avail_proplist);
            bundles[3].putInt("sp", R.array.queue_type_system_proplist);
            bundles[3].putInt("cmr", R.menu.menu_context_generic_delete);
            bundles[3].putInt("amr", R.menu.menu_action_generic_add_showcolumns);

            ((TabPagerFragment) fragment).setTabArguments("b", bundles);
            fragment.getArguments().putInt("ttr", R.array.queues_tabs_titles);
        }
        else if (name.equals("Files")) {
            // Files, also a top-level group, uses file-specific context and action menus and has
            // no "sp" key.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/file/print");
            extras.putInt("dp", R.array.file_default_proplist);
            extras.putInt("ap", R.array.file_avail_proplist);
            extras.putInt("cmr", R.menu.menu_context_files);
            extras.putInt("amr", R.menu.menu_action_files);
            fragment.setArguments(extras);
        }
        else if (name.equals("Log")) {
            // Log sets no "ap", "sp" or "cmr". It is the only entry that sets "as", here to true,
            // and it also sets "cte" to false.
            fragment = new TableFragment();
            Bundle extras = new Bundle();
            extras.putString("q", "/log/print");
            extras.putInt("dp", R.array.log_default_proplist);
            extras.putInt("amr", R.menu.menu_action_log);
            extras.putBoolean("cte", false);
            extras.putBoolean("as", true);
            fragment.setArguments(extras);
        }
        else if (name.equals("Ping")) {
            // The ping tool takes no arguments Bundle.
            fragment = new PingFragment();
        }
        else if (name.equals("Wake On LAN")) {
            fragment = new EditFragment();
            Bundle extras = new Bundle();
            // Unlike the other EditFragment entries, this runs a command rather than a print
            // query. "add" is true, and "cwtr" supplies the label for the write action.
            extras.putString("query", "/tool/wol");
            // The property list passed here is the only field set this entry offers for editing.
            extras.putInt("ap", R.array.wol_avail_proplist);
            extras.putBoolean("add", true);
            extras.putString("cms", "");
            extras.putInt("cwtr", R.string.action_write_changes_wol);
            fragment.setArguments(extras);
        }

        // This shared tail also skips the subtitle reset done in showMenuItem, so a subtitle set
        // by an earlier fragment can remain.
        if (fragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                    .commit();
            setTitle(name);
            drawerLayout.closeDrawer(drawer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the drawer toggle is consulted. Returning false for other items leaves them to the
        // platform's remaining handlers, such as fragment option menus.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        return false;
    }

    /**
     * Binds to the authorization service by explicit action and package. The handler receives the
     * result through RouterServiceConnection. A false return from bindService shows error -93. A
     * SecurityException while binding shows error -96.
     */
    public void bindAuthService(Handler handler) {
        // A new connection replaces any earlier one in the field, so only the latest can be passed
        // to unbindService in onDestroy.
        serviceConnection = new RouterServiceConnection(MainActivity.this, handler);
        Intent intent = new Intent("com.altanex.droidbox.AuthorizationService");
        // Setting the package makes the service intent explicit, which newer platform versions
        // require for bindService.
        intent.setPackage("com.altanex.droidbox");

        try {
            // BIND_AUTO_CREATE starts the service if needed. A false return means the system found
            // nothing to bind.
            if (!this.bindService(intent, serviceConnection, BIND_AUTO_CREATE))
                showError(-93);
        }
        catch (SecurityException e) {
            // Binding without the needed permission throws SecurityException, which is turned into
            // an error code instead of crashing.
            showError(-96);
        }
    }

    // Shows the licence error screen and locks the drawer closed
    public void showError(int ec) {
        // The error code goes through the "Pirate" branch into the fragment's arguments.
        showMenuItem("Pirate", ec);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Turning off home-as-up removes the action-bar route to the drawer, which together with
        // the lock keeps the user on the error screen.
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

}
