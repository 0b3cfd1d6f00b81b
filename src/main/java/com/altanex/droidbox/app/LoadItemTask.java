package com.altanex.droidbox.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;

/**
 * Loads item data to view/edit in pager pages fragments.
 */
class LoadItemTask extends AsyncTask<Void, Void, Boolean> {
	Activity activity;
	final EditFragment host;

	public LoadItemTask(EditFragment host, Activity activity) {
		this.host = host;
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadItem(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		host.pager.setVisibility(View.GONE);
		host.progressBar.setVisibility(View.VISIBLE);
		host.unavailableView.setVisibility(View.GONE);
	}

	/**
	 * Sends /print query to server, creates data HashMap and sets it as EditFragment's data,
	 * except when editing single interface, in which case type-specific /X/interface/print
	 * command is used. Handles errors, caused by calling invalid commands.
	 * 
	 * @param params Ignored.
	 * @return Returns true on success or false on error.
	 */
	protected Boolean loadItem(Void... params) {
		List<Map<String, String>> rawData;
		HashMap<String, String> data = null;

		HashMap<String, String> typesAndCommands = StringArrays.parseKeyValues(host.getResources().getStringArray(R.array.interface_type_commands));

		// Lists every type-specific interface command path, used to tell whether a query targets
		// an interface.
		String[] commands = typesAndCommands.values().toArray(new String[typesAndCommands.size()]);

		boolean isInterface = false;

		// Get commands that can be used to print (not edit) interface and check requested print command against them.
		if (host.query.equals("/interface/print")) {
			isInterface = true;
		} else if (host.query.startsWith("/interface")) {
			for (String command : commands) {
				if (host.query.equals(command + "/print")) {
					isInterface = true;
					break;
				}
			}
		}

		try {
			if (isInterface) {
				// The type is fetched first so the options menu can depend on it; an interface that
				// is gone shows the unavailable view.
				List<Map<String, String>> tempData = MainActivity.session.execute("/interface/print where .id=" + host.id + " return type");
				if (tempData.size() == 0) {
					return false;
				}
				host.type = tempData.get(0).get("type");
				// A generic query is sent again through the type's own command to get full data;
				// an unmapped type would make the path start with "null".
				if (host.query.equals("/interface/print")) {
					// Get full item data.

					tempData = MainActivity.session.execute(
							typesAndCommands.get(host.type) + "/print where .id=" + host.id);

					data = StringArrays.copyMap(tempData.get(0));
					host.setData(data);
				} else {
					// Query the server and pick the first found raw data.

					tempData = MainActivity.session.execute(host.query + " where .id=" + host.id);

					data = StringArrays.copyMap(tempData.get(0));
					host.setData(data);
				}

			} else {
				// Without an id, the first row of the plain print is used.
				rawData = MainActivity.session.execute(host.query + (host.id != null ? " where .id=" + host.id : ""));
				// Pick the first found raw data.
				if (rawData == null || rawData.size() == 0) {
					return false;
				}
				data = StringArrays.copyMap(rawData.get(0));
				host.setData(data);
			}

			// The menu is rebuilt after host.type and the data are set so items can depend on
			// them.
			activity.invalidateOptionsMenu();
		} catch (MikrotikApiException e) {
			return false;
		}
		return true;
	}

	/**
	 * Shows EditFragment's pager if data was loaded successfully.
	 * 
	 * @param result Data loading status.
	 */
	protected void showResult(Boolean result) {
		if (host.isAdded()) {
			if (!result) {
				host.progressBar.setVisibility(View.GONE);
				host.unavailableView.setVisibility(View.VISIBLE);
			} else {
				// Pages are set up only after data loads; on failure the spinner is swapped for
				// the unavailable view.
				host.setupPages();
			}
		}
	}
}
