package com.altanex.droidbox.app;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Edits one item, adds a new one or edits a single-record setting. The arguments are "query" (a
 * print path or a command), "ap" (string array id of the property keys), "add", "id" (the row's
 * .id), "type" (interface type of an added interface) and "cwtr" (string id of the write title).
 */
public class EditFragment extends Fragment implements ValueListener {
	private static final int MENU_WRITE = Menu.FIRST;
	private static final int MENU_USB_POWER_RESET = Menu.FIRST + 1;

	ViewPager pager;
	ProgressBar progressBar;
	TextView unavailableView;
	ActionBar actionBar;
	String query;
	String id;
	String type;
	/**
	 * Set on the first edited value and never cleared here, so the write item stays once shown.
	 */
	boolean changesMade;
	private int propsId;
	private boolean add;
	private HashMap<String, String> data;
	private final HashMap<String, String> newData = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		query = args.getString("query");
		propsId = args.getInt("ap");
		add = args.getBoolean("add");
		id = args.getString("id");
		type = args.getString("type");
		setHasOptionsMenu(true);
		// The restored dialog is shown again by the fragment manager after recreation.
		if (savedInstanceState == null
				&& PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("help_needed", true)) {
			new HelpDialog(this).show(getFragmentManager(), "help_dialog");
		}
	}

	/**
	 * Loads the item, or shows empty pages at once when adding.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_edit, container, false);
		pager = (ViewPager) v.findViewById(R.id.pager_edit);
		progressBar = (ProgressBar) v.findViewById(R.id.progressbar_edit);
		unavailableView = (TextView) v.findViewById(R.id.textview_edit_unavailable);
		if (add) {
			// An add starts from an empty record and needs no load.
			data = new HashMap<String, String>();
			setupPages();
		} else {
			new LoadItemTask(this, getActivity()).execute();
		}
		return v;
	}

	void setData(HashMap<String, String> data) {
		this.data = data;
	}

	/** Changed values by key; a null value means unset. */
	HashMap<String, String> getNewData() {
		return newData;
	}

	/**
	 * Shows one property page for the data.
	 */
	void setupPages() {
		// PropertyRowAdapter reads the record's type on /interface/print, which the type's own
		// print does not return.
		if (type != null) {
			data.put("type", type);
		}
		actionBar = getActivity().getActionBar();
		pager.setAdapter(new EditPagerAdapter(getChildFragmentManager(), getActivity(),
				Collections.singletonList(propsId), 0, query, add, data));
		pager.setOnPageChangeListener(new PageChangeListener(this));
		progressBar.setVisibility(View.GONE);
		unavailableView.setVisibility(View.GONE);
		pager.setVisibility(View.VISIBLE);
	}

	@Override
	public void onValueChanged(String key, String value) {
		newData.put(key, value);
		changesMade = true;
		// Rebuilds the menu so the write item appears after the first change.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (changesMade) {
			// Without a "cwtr" argument, the generic write title is used.
			int titleId = getArguments().getInt("cwtr", R.string.action_write_changes);
			menu.add(Menu.NONE, MENU_WRITE, Menu.NONE, titleId).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		if ("/system/routerboard/print".equals(query)) {
			menu.add(Menu.NONE, MENU_USB_POWER_RESET, Menu.NONE, R.string.dialog_usb_power_reset_title);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_WRITE:
				// Commands are built when Write is pressed, from every value changed so far.
				new WriteChangesTask(this).execute(buildCommands());
				return true;
			case MENU_USB_POWER_RESET:
				new UsbPowerResetDialog(this).show(getFragmentManager(), "usb_power_reset_dialog");
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Turns the new data into commands: each changed key is either set (a value) or unset (null or
	 * empty). A path without "print" runs as it is with the values. An interface is added and
	 * written through its type's own menu.
	 */
	List<String> buildCommands() {
		List<String> commands = new ArrayList<String>();
		// One snapshot of the keys feeds both the set values and the unset keys.
		String[] changed = newData.keySet().toArray(new String[newData.size()]);
		String values = StringArrays.joinAttributes(newData, changed, "");
		// With no values, no trailing space is added to the command.
		String suffix = TextUtils.isEmpty(values) ? "" : " " + values;
		String path = query;
		// Example: an "ether" interface maps to "/interface/ethernet/print", so its edit becomes
		// "/interface/ethernet/set .id=*1 ...".
		if (type != null && query.equals("/interface/print")) {
			HashMap typesAndCommands = StringArrays.parseKeyValues(
					getResources().getStringArray(R.array.interface_type_commands));
			path = typesAndCommands.get(type) + "/print";
		}

		// A path without "print" is a command in itself, sent once with all values.
		if (!path.contains("print")) {
			commands.add(path + suffix);
		} else if (add) {
			// An add is one command with the given values; it sends no unset.
			commands.add(path.replace("print", "add") + suffix);
		} else {
			// Single-record settings have no id, so the .id part is left out.
			String idPart = id != null ? " .id=" + id : "";
			// When every change is an unset, no set command is sent.
			if (!TextUtils.isEmpty(values)) {
				commands.add(path.replace("print", "set") + idPart + suffix);
			}
			String unset = StringArrays.joinUnmatchedKeys(newData, changed, "");
			if (!TextUtils.isEmpty(unset)) {
				// One unset per key, e.g. "/interface/ethernet/unset .id=*1 value-name=comment".
				for (String key : unset.split(" ")) {
					commands.add(path.replace("print", "unset") + idPart + " value-name=" + key);
				}
			}
		}
		return commands;
	}
}
