/*
 * Shows the result of a router query as a table and offers per-screen actions on it. onCreate
 * reads the fragment arguments into the query, the column list, the flag properties and the menu
 * resources. onResume calls loadData, which runs a LoadListTask with the text from buildQuery.
 * buildTable then draws getRows() either as a header plus one cell per column, or as a two-column
 * detail block per row when the "detail_mode" preference is set. The selection state (actionMode,
 * selectedIndex, selectedRow) is shared by buildTable, rotateRange, updateMoveButtons and
 * openEditor, so the selection survives a rebuild or reorder.
 */
package com.altanex.droidbox.app;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import me.legrange.mikrotik.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableFragment extends Fragment {
    /**
     * Row data as property-name to value maps, one per router item. It is only reached through the
     * synchronized accessors, so reads and writes from different threads see a whole list.
     */
    private List<Map<String, String>> rows;
    protected synchronized void setRows(List<Map<String, String>> aRows){
        rows = aRows;
    }
    protected synchronized List<Map<String, String>> getRows(){
        return rows;
    }
    /**
     * Display property names from the "dp" resource; columns is built from this, with ".id"
     * prepended when IDs are shown.
     */
    private String[] displayProps;
    private String queryArgs;
    /**
     * Boolean properties shown as letters in a leading flags column and in the legend. It stays
     * null when the "sp" argument is 0, which turns the flags column and legend off.
     */
    private String[] flagProps;
    ActionMode.Callback actionCallback = new ActionModeCallback(this);
    /**
     * Kept so onDetach can clear the menu items this fragment inflated.
     */
    private Menu optionsMenu;
    ActionMode actionMode;
    TableLayout table;
    ProgressBar progressBar;
    ScrollView scrollView;
    View separator;
    TextView legendText;
    TextView unavailableText;
    String[] availableProps;
    /**
     * Index into getRows() of the selected item, used by rotateRange, updateMoveButtons and the
     * editor.
     */
    int selectedIndex;
    /**
     * Index of the selected TableRow among the table's children. It differs from selectedIndex by
     * one when the header row is present.
     */
    int selectedRow;
    /**
     * Context menu resource; 0 means rows get no long-click listener.
     */
    int contextMenuResId;
    String[] columns;
    /**
     * First word of the query, for example "/ip/route/print"; it selects the icon and formatting
     * rules in buildTable and is passed on to the editor.
     */
    String queryPath;
    private int actionMenuResId;
    SharedPreferences prefs;
    /**
     * Set while a listen is active; fetchSource only stops a listen when this is non-null.
     */
    String listenTag;
    ResultListener updateListener;

    // Moves the row with id "start" to the position of the row with id "end"
    // ("*FFFFFFFF" means the end of the list) and reselects the selected row.
    final void rotateRange(String start, String end){
        // The selected item's id is captured before the list is reordered, because selectedIndex
        // still points at its old position.
        String selectedId = null;
        if(actionMode != null){
            selectedId = getRows().get(selectedIndex).get(".id");
        }
        int indexStart = -1;
        int indexEnd = -1;
        if(end.equals("*FFFFFFFF")){
            indexEnd = getRows().size();
        }
        // A single pass finds both indexes and breaks once both are known. For the "*FFFFFFFF"
        // case, indexEnd is already set, so the loop only looks for start.
        for(int i = 0; i < getRows().size(); i++){
            if(indexStart == -1 || indexEnd == -1){
                if(indexStart == -1 && getRows().get(i).get(".id").equals(start)){
                    indexStart = i;
                }
                if(indexEnd == -1 && getRows().get(i).get(".id").equals(end)){
                    indexEnd = i;
                }
            } else {
                break;
            }
        }
        // Worked through with ids A,B,C,D. Start A and end C rotate the sublist [A,B] left, which
        // gives B,A,C,D. Start C and end A rotate [A,B,C] right, which gives C,A,B,D. In both
        // cases start lands just before end, and when start equals end the sublist is empty and
        // nothing moves.
        if(indexEnd >= indexStart){
            Collections.rotate(getRows().subList(indexStart, indexEnd), -1);
        } else {
            Collections.rotate(getRows().subList(indexEnd, indexStart + 1), 1);            
        }
        if(actionMode != null){
            for(int i = 0; i < getRows().size(); i++){
                if(getRows().get(i).get(".id").equals(selectedId)){
                    // Table children are offset by one for the header row, which exists only
                    // outside detail mode. An item now at list position 2 is therefore clicked as
                    // child 3 normally, and as child 2 in detail mode.
                    int newIndex = prefs.getBoolean("detail_mode", false) ? i : i+1;
                    // The click is posted with runOnUiThread so the table's views are touched on
                    // the UI thread even when this runs on another thread.
                    getActivity().runOnUiThread(new ClickChildRunnable(this, newIndex));
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // "q" holds the full query text. Without it, loadData shows the unavailable message
        // instead of querying.
        queryArgs = getArguments().getString("q");
        if(queryArgs != null){
            // Only the command path before the first run of whitespace is kept. For example,
            // "/ip/route/print where x" gives "/ip/route/print".
            queryPath = queryArgs.split("\\s+", 2)[0];
        }
        // "dp", "ap" and "sp" are string-array resource ids; 0 means absent. Each array is passed
        // through StringArrays.filterByVersion before use.
        int dp = getArguments().getInt("dp", 0);
        if(dp != 0){
            displayProps = StringArrays.filterByVersion(getResources().getStringArray(dp));
        }
        int ap = getArguments().getInt("ap", 0);
        if(ap != 0){
            availableProps = StringArrays.filterByVersion(getResources().getStringArray(ap));
        }
        int sp = getArguments().getInt("sp");
        if(sp != 0){
            flagProps = StringArrays.filterByVersion(getResources().getStringArray(sp));
        }
        contextMenuResId = getArguments().getInt("cmr");
        actionMenuResId = getArguments().getInt("amr");
        // The options menu is only requested when an action menu resource was given, because
        // onCreateOptionsMenu inflates it unconditionally.
        if(actionMenuResId != 0){
            setHasOptionsMenu(true);
        }
        // columns stays null when no "dp" was given. When IDs are shown, {"name","type"} becomes
        // {".id","name","type"}.
        columns = displayProps;
        if(columns != null && prefs.getBoolean("show_id", false)){
            List<String> cols = new ArrayList<String>();
            cols.addAll(Arrays.asList(columns));
            cols.add(0, ".id");
            columns = cols.toArray(new String[cols.size()]);
        }
        // Created once per fragment instance and kept in a field for use by other code.
        updateListener = new ItemUpdateListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(actionMenuResId, menu);
        optionsMenu = menu;
        // The log screen's menu carries a toggle action view whose check changes go to
        // ToggleCheckListener.
        if(getArguments().getInt("amr") == R.menu.menu_action_log){
            ToggleButton freezeToggleBtn = (ToggleButton)menu.findItem(R.id.action_freeze).getActionView();
            freezeToggleBtn.setOnCheckedChangeListener(new ToggleCheckListener(this));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Items in the add-interface group open the editor in add mode, with the item's title
        // passed as the type.
        switch (item.getGroupId()) {
            case R.id.group_add_interface:
                openEditor(true, 0, item.getTitle().toString());
                break;
            default:
                switch (item.getItemId()) {
                    case R.id.action_proplist:
                        new PropertyListDialog(this).show(getFragmentManager(), "proplist_dialog");
                        break;
                    case R.id.action_capsman_manager:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/caps-man/manager/print")
                            .putExtra("ap", R.array.capsman_manager_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_capsman_aaa:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/caps-man/aaa/print")
                            .putExtra("ap", R.array.capsman_aaa_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_add:
                        openEditor(true, 0, null);
                        break;
                    case R.id.action_dhcp_relay_reset_counters:
                        // A command path is derived from the list path. For example,
                        // "/ip/dhcp-relay/print" becomes "/ip/dhcp-relay/reset-counters". This
                        // needs queryPath to be non-null.
                        new CommandTask(this).execute(
                            queryPath.replace("print", "reset-counters")
                        );
                        break;
                    case R.id.action_dhcp_config:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/ip/dhcp-server/config/print")
                            .putExtra("ap", R.array.dhcp_server_config_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_flush_cache:
                        new CommandTask(this, false).execute(
                            "/ip/dns/cache/flush"
                        );
                        break;
                    case R.id.action_backup:
                        new BackupDialogFragment(this).show(getFragmentManager(), "backup_dialog");
                        break;
                    case R.id.action_reset_all_counters:
                        new CommandTask(this, false).execute(
                            queryPath.replace("print", "reset-counters-all")
                        );
                        break;
                    case R.id.action_flush_sa:
                        new FlushSaDialog(this).show(getFragmentManager(), "flush_sa_dialog");
                        break;
                    case R.id.action_ipsec_statistics:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/ip/ipsec/statistics/print")
                            .putExtra("ap", R.array.ipsec_policy_statistics_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_ipsec_kill_connections:
                        new CommandTask(this).execute(
                            "/ip/ipsec/remote-peers/kill-connections"
                        );
                        break;
                    case R.id.action_package_check_updates:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/system/package/update/print")
                            .putExtra("ap", R.array.package_update_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_package_downgrade:
                        new CommandTask(this).execute(
                            "/system/package/downgrade"
                        );
                        break;
                    case R.id.action_port_firmware:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/port/firmware/print")
                            .putExtra("ap", R.array.port_firmware_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_pptp_server:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/interface/pptp-server/server/print")
                            .putExtra("ap", R.array.ppp_pptp_server_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_sstp_server:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/interface/sstp-server/server/print")
                            .putExtra("ap", R.array.ppp_sstp_server_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_l2tp_server:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/interface/l2tp-server/server/print")
                            .putExtra("ap", R.array.ppp_l2tp_server_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_ovpn_server:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/interface/ovpn-server/server/print")
                            .putExtra("ap", R.array.ppp_ovpn_server_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_upgrade_refresh:
                        new CommandTask(this).execute(
                            "/system/upgrade/refresh"
                        );
                        break;
                    case R.id.action_upgrade_download_all:
                        new CommandTask(this).execute(
                            "/system/upgrade/download-all"
                        );
                        break;
                    case R.id.action_upgrade_mirror:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/system/upgrade/mirror/print")
                            .putExtra("ap", R.array.upgrade_mirror_avail_proplist)
                            .putExtra("add", false));
                        break;
                    case R.id.action_aaa:
                        startActivity(new Intent(getActivity(), EditActivity.class)
                            .putExtra("query", "/user/aaa/print")
                            .putExtra("ap", R.array.user_aaa_avail_proplist)
                            .putExtra("add", false));
                        break;
                    default:
                        // Unknown items go to the superclass, whose result becomes the return
                        // value, so unhandled items report false.
                        handled = super.onOptionsItemSelected(item);
                        break;
                }
        }
        return handled;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only view references are found here. Visibility of the progress bar, table and messages
        // is switched later by loadData and buildTable.
        View v = inflater.inflate(R.layout.fragment_table, container, false);
        table = (TableLayout)v.findViewById(R.id.table_main);
        progressBar = (ProgressBar)v.findViewById(R.id.progressbar_data);
        scrollView = (ScrollView)v.findViewById(R.id.scrollview_data);
        separator = v.findViewById(R.id.separator_legend_stats);
        legendText = (TextView)v.findViewById(R.id.text_legend_stats);
        unavailableText = (TextView)v.findViewById(R.id.textview_unavailable);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is re-queried on every resume, so the table is loaded again when the user returns
        // from an editor activity.
        loadData();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The selection mode is ended on pause so that no action mode outlives the visible screen.
        if(actionMode != null){
            actionMode.finish();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        if(optionsMenu != null){
            optionsMenu.clear();
        }
        // An active listen is stopped, and the table is hidden behind the progress bar, so a later
        // view starts in the loading state.
        fetchSource();
        table.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void loadData() {
        if(queryArgs != null){
            new LoadListTask(this).execute(buildQuery());
        } else {
            progressBar.setVisibility(View.GONE);
            // "utr" can swap in a screen-specific string resource; when it is 0, the layout's
            // default text stays.
            int utr = getArguments().getInt("utr", 0);
            if(utr != 0){
                unavailableText.setText(utr);
            }
            unavailableText.setVisibility(View.VISIBLE);
        }
    }
    
    protected void buildTable(){
        // Without an attached activity there is no Context for inflating views, so the rebuild is
        // skipped.
        if(getActivity() != null){
            table.removeAllViews();
            int firstColumn;
            // Table column indexes below firstColumn are left unstretched: one column normally,
            // and two when the ".id" column is shown.
            if(prefs.getBoolean("show_id", false)){
                firstColumn = 2;
            } else {
                firstColumn = 1;
            }
            for(int i = firstColumn; i < columns.length; i++){
                table.setColumnStretchable(i, true);
            }
            HashMap<String, String> legend = null;
            if(flagProps != null){
                // The legend maps each flag property name to the short symbol shown in the flags
                // column and in the legend line.
                legend = StringArrays.parseKeyValues(getResources().getStringArray(R.array.system_proplist_legend));
            }
            // The header row is only added in table mode. This is the source of the one-row offset
            // used by rotateRange and selectedRow.
            if(!prefs.getBoolean("detail_mode", false)){
                TableRow row = new TableRow(getActivity());
                row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                if(flagProps != null){
                    TextView rowText = (TextView)View.inflate(getActivity(), R.layout.fragment_table_head_item, null);
                    rowText.setText(R.string.table_head_flags_text);
                    row.addView(rowText);
                }
                for(int i = 0; i < columns.length; i++){
                    TextView rowText = (TextView)View.inflate(getActivity(), R.layout.fragment_table_head_item, null);
                    rowText.setText(columns[i]);
                    row.addView(rowText);
                }
                table.addView(row);
            }
            if(getRows() != null){
                for(int i = 0; i < getRows().size(); i++){
                    TableRow row = new TableRow(getActivity());
                    row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                    // Odd rows get the alternate background unless "interlaced_bg" is turned off;
                    // the preference defaults to on.
                    if(prefs.getBoolean("interlaced_bg", true) && i%2 != 0){
                        row.setBackgroundResource(R.drawable.table_row_background_odd);
                    } else {
                        row.setBackgroundResource(R.drawable.table_row_background);
                    }
                    row.setClickable(true);
                    String flagStr = "";
                    if(legend != null){
                        TextView rowText = (TextView)View.inflate(getActivity(), R.layout.fragment_table_item, null);
                        for(int j = 0; j < flagProps.length; j++){
                            String flag = getRows().get(i).get(flagProps[j]);
                            // Each true flag appends its legend symbol, but once the collected
                            // string contains "X", no further symbols are added. The last matching
                            // flag decides the cell's colour, and "disabled" greys the cell out.
                            if(flag != null && StringArrays.isTrue(flag) && !flagStr.contains("X")){
                                flagStr += legend.get(flagProps[j]);
                                if(flagProps[j].equals("disabled")){
                                    rowText.setEnabled(false);
                                } else if(flagProps[j].equals("invalid")){
                                    rowText.setTextColor(getResources().getColor(R.color.invalid_item_color));
                                } else if(flagProps[j].equals("default")){
                                    rowText.setTextColor(getResources().getColor(R.color.default_item_color));
                                }
                            }
                        }
                        rowText.setText(flagStr);
                        row.addView(rowText);
                    }
                    String disabled = getRows().get(i).get("disabled");
                    String invalid = getRows().get(i).get("invalid");
                    String defaultFlag = getRows().get(i).get("default");
                    LinearLayout detailLayout = (LinearLayout)View.inflate(getActivity(), R.layout.fragment_table_item_detail, null);
                    LinearLayout leftDetailLayout = (LinearLayout)detailLayout.findViewById(R.id.left);
                    LinearLayout rightDetailLayout = (LinearLayout)detailLayout.findViewById(R.id.right);
                    for(int j = 0; j < columns.length; j++){
                        TextView rowText = (TextView)View.inflate(getActivity(), R.layout.fragment_table_item, null);
                        // The else-if chain gives the style a fixed precedence: disabled beats
                        // invalid, and invalid beats default, for every value cell in the row.
                        if(disabled != null && StringArrays.isTrue(disabled)){
                            rowText.setEnabled(false);
                        } else if(invalid != null && StringArrays.isTrue(invalid)){
                            rowText.setTextColor(getResources().getColor(R.color.invalid_item_color));
                        } else if(defaultFlag != null && StringArrays.isTrue(defaultFlag)){
                            rowText.setTextColor(getResources().getColor(R.color.default_item_color));
                        }
                        String value = getRows().get(i).get(columns[j]);
                        int iconResId = 0;
                        // Icons and the special formatting below apply only when a query path
                        // exists, and each rule applies only to one path and column.
                        if(queryPath != null){
                            if(queryPath.equals("/interface/print") && columns[j].equals("name")){
                                String type = getRows().get(i).get("type");
                                // On the interface list, a disabled row or an unknown type gets
                                // the transparent drawable, so the name text stays aligned with
                                // rows that have icons.
                                if(disabled != null && StringArrays.isTrue(disabled)){
                                    iconResId = R.drawable.transparent;
                                } else if(type == null){
                                    iconResId = R.drawable.transparent;
                                } else if(type.equals("ether")){
                                    iconResId = R.drawable.ethernet;
                                } else if(type.equals("bridge")){
                                    iconResId = R.drawable.bridge;
                                } else if(
                                    type.equals("l2tp-in") ||
                                    type.equals("l2tp-out") ||
                                    type.equals("pptp-in") ||
                                    type.equals("pptp-out") ||
                                    type.equals("sstp-in") ||
                                    type.equals("sstp-out") ||
                                    type.equals("pppoe-in") ||
                                    type.equals("pppoe-out") ||
                                    type.equals("ovpn-in") ||
                                    type.equals("ovpn-out") ||
                                    type.equals("wds")){
                                    iconResId = R.drawable.ppp;
                                } else {
                                    iconResId = R.drawable.other_iface;
                                }
                            } else if(queryPath.equals("/interface/bridge/print") && columns[j].equals("name")){
                                iconResId = R.drawable.bridge;
                            } else if(
                                (queryPath.equals("/ip/firewall/filter/print") || 
                                queryPath.equals("/ip/firewall/nat/print") || 
                                queryPath.equals("/ip/firewall/mangle/print")) &&
                                columns[j].equals("action")){
                                // The firewall action icon is chosen from the row's "action" value
                                // rather than the cell. Disabled rows, missing actions and
                                // unlisted actions all get the transparent drawable.
                                String action = getRows().get(i).get("action");
                                if(disabled != null && StringArrays.isTrue(disabled)){
                                    iconResId = R.drawable.transparent;
                                } else if(action == null){
                                    iconResId = R.drawable.transparent;
                                } else if(
                                    action.equals("accept") ||
                                    action.equals("change-dscp") ||
                                    action.equals("change-mss") ||
                                    action.equals("change-ttl") ||
                                    action.equals("set-priority") ||
                                    action.equals("strip-ipv4-options")){
                                    iconResId = R.drawable.accept;
                                } else if(action.equals("drop") || action.equals("reject")){
                                    iconResId = R.drawable.drop;
                                } else if(action.equals("add-src-to-address-list")){
                                    iconResId = R.drawable.add_src_to_address_list;
                                } else if(action.equals("add-dst-to-address-list")){
                                    iconResId = R.drawable.add_dst_to_address_list;
                                } else if(action.equals("jump")){
                                    iconResId = R.drawable.jump;
                                } else if(action.equals("log") || action.equals("passthrough")){
                                    iconResId = R.drawable.log;
                                } else if(action.equals("return")){
                                    iconResId = R.drawable.ret;
                                } else if(action.equals("tarpit")){
                                    iconResId = R.drawable.tarpit;
                                } else if(
                                    action.equals("dst-nat") ||
                                    action.equals("src-nat") ||
                                    action.equals("netmap") ||
                                    action.equals("same")){
                                    iconResId = R.drawable.nat;
                                } else if(action.equals("masquerade") || action.equals("redirect")){
                                    iconResId = R.drawable.masquerade;
                                } else if(action.equals("mark-connection")){
                                    iconResId = R.drawable.mark_connection;
                                } else if(action.equals("mark-packet")){
                                    iconResId = R.drawable.mark_packet;
                                } else if(action.equals("mark-routing")){
                                    iconResId = R.drawable.mark_routing;
                                } else {
                                    iconResId = R.drawable.transparent;
                                }
                            } else if(
                                (queryPath.equals("/ip/route/print") &&
                                    columns[j].equals("dst-address")) ||
                                (queryPath.equals("/ip/route/rule/print") && 
                                    columns[j].equals("src-address"))){
                                iconResId = R.drawable.green_flag;
                            }
                            if(iconResId != 0){
                                rowText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    getResources().getDrawable(iconResId),
                                    null, null, null
                                );
                            }
                            if(columns[j].equals("comment")){
                                // The comment width is capped at 150 dp converted to pixels and
                                // rounded. For example, at density 2.0 this gives (int)(300 + 0.5)
                                // = 300 px.
                                int maxWidth = (int)(150 * getResources().getDisplayMetrics().density + 0.5f);
                                rowText.setMaxWidth(maxWidth);
                            }
                            if(queryPath.equals("/file/print") && columns[j].equals("size")){
                                // File sizes are reformatted by StringArrays.formatBytes using the
                                // size_units string array.
                                value = StringArrays.formatBytes(value, getResources().getStringArray(R.array.size_units));
                            }
                            // The three checks run in order, so a later match overrides an earlier
                            // colour. For example, topics "error,critical" end up with the
                            // critical colour.
                            if(queryPath.equals("/log/print")){
                                if(getRows().get(i).get("topics").contains("warning")){
                                    rowText.setTextColor(getResources().getColor(R.color.warning_log_item_color));
                                }
                                if(getRows().get(i).get("topics").contains("error")){
                                    rowText.setTextColor(getResources().getColor(R.color.error_log_item_color));
                                }
                                if(getRows().get(i).get("topics").contains("critical")){
                                    rowText.setTextColor(getResources().getColor(R.color.critical_log_item_color));
                                }
                            }
                        }
                        // In table mode every column becomes its own cell, with missing values
                        // shown as empty text. In detail mode only ".id" stays a separate cell.
                        if(!prefs.getBoolean("detail_mode", false) || columns[j].equals(".id")){
                            if(value == null){
                                value = "";
                            }
                            rowText.setText(value);
                            row.addView(rowText);
                        } else {
                            // In detail mode a missing value is shown as the no_value_text string,
                            // with each line formatted as "name: value".
                            if(value == null){
                                value = getResources().getString(R.string.no_value_text);
                            }
                            rowText.setText(
                                columns[j] + ": " +
                                value
                            );
                            // The index is shifted when ".id" is shown, so the first real property
                            // still goes to the left. With {".id","name","type","mtu"}, name goes
                            // left, type right and mtu left.
                            int colIndex;
                            if(prefs.getBoolean("show_id", false)){
                                colIndex = j-1;
                            } else {
                                colIndex = j;
                            }
                            if(colIndex%2 == 0){
                                leftDetailLayout.addView(rowText);
                            } else {
                                rightDetailLayout.addView(rowText);
                            }                            
                        }
                    }
                    if(prefs.getBoolean("detail_mode", false)){
                        row.addView(detailLayout);
                    }
                    // Every row is clickable. Long click is only wired when a context menu
                    // resource exists.
                    row.setOnClickListener(new RowClickListener(this));
                    if(contextMenuResId != 0){
                        row.setOnLongClickListener(new ItemLongClickListener(this));
                    }
                    table.addView(row);
                }
            }
            if(legend != null){
                String legendStr = "";
                for(int i = 0; i < flagProps.length; i++){
                    // The legend text has the form "<symbol> - <property>" for each flag property,
                    // joined by ", ".
                    legendStr += legend.get(flagProps[i]) + " - " + flagProps[i];
                    if(i < flagProps.length-1){
                        legendStr += ", ";
                    }
                }
                legendText.setText(getString(R.string.fragment_data_legend_prefix) + " " + legendStr);
                separator.setVisibility(View.VISIBLE);
                legendText.setVisibility(View.VISIBLE);
            }
            // The rebuild recreated every TableRow, so the selected row is marked again and the
            // move buttons are refreshed for its position.
            if(actionMode != null){
                ((TableRow)table.getChildAt(selectedRow)).setSelected(true);
                updateMoveButtons();
            }
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if(getArguments().getBoolean("as", false)){
                // The scroll is posted rather than run at once, so it is queued on the view's
                // message queue after this method.
                scrollView.post(new ScrollToBottomRunnable(this));
            }
        }
    }
    
    /**
     * Safe to call when no selection is active; it does nothing then.
     */
    public void finishActionMode(){
        if(actionMode != null){
            actionMode.finish();
        }
    }
    
    void fetchDetails(){
        new ListenTask(this).execute();
    }
    
    void fetchSource(){
        // Only a listen that has been started, shown by a non-null listenTag, is stopped.
        if(listenTag != null){
            new StopListenTask(this).execute();
        }
    }
    
    final String buildQuery(){
        // The result is limited to the needed properties. For example, "/interface/print" with
        // flags {"disabled"} and columns {"name"} gives "/interface/print return
        // .id,.nextid,disabled,name". When IDs are shown, ".id" appears twice.
        String query = queryArgs + " return .id,.nextid";
        if(flagProps != null){
            for(int i = 0; i < flagProps.length; i++){
                query += "," + flagProps[i];
            }
        }
        for(int i = 0; i < columns.length; i++){
            query += "," + columns[i];
        }
        return query;
    }
    
    /**
     * Expects an active action mode. Up is disabled at list index 0, and down is disabled at the
     * last index.
     */
    final void updateMoveButtons(){
        MenuItem itemUp = actionMode.getMenu().findItem(R.id.action_move_up);
        MenuItem itemDown = actionMode.getMenu().findItem(R.id.action_move_down);
        // Action menus without move items leave both lookups null, and then nothing changes.
        if(itemUp != null && itemDown != null){
            itemUp.setEnabled(selectedIndex != 0);
            itemDown.setEnabled(selectedIndex != getRows().size()-1);            
        }
    }
    
    /**
     * The editor gets this list's path and the "ap" resource. Editing sends the ".id" of the row
     * at index, while adding sends an optional item type instead.
     */
    final void openEditor(Boolean add, int index, String itemType){
        Intent intent = new Intent(getActivity(), EditActivity.class)
            .putExtra("query", queryPath)
            .putExtra("ap", getArguments().getInt("ap", 0))
            .putExtra("add", add);
        if(!add){
            intent.putExtra("id", getRows().get(index).get(".id"));
        } else if(itemType != null){
            intent.putExtra("type", itemType);
        }
        startActivity(intent);
    }
    
}
