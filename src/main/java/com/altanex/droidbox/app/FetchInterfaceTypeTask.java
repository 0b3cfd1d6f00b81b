package com.altanex.droidbox.app;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;

/**
 * This class fetches interface type before its removal.
 * 
 */
class FetchInterfaceTypeTask extends AsyncTask<Void, Void, String> {

	final RemoveInterfaceListener listener;
	final String id;
	final String[] commands;

	FetchInterfaceTypeTask(RemoveInterfaceListener listener, String id, String[] commands) {
		this.listener = listener;
		this.id = id;
		this.commands = commands;
	}


	@Override
	protected String doInBackground(Void... params) {
		return fetchType(params);
	}

	@Override
	protected void onPostExecute(String type) {
		handleType(type);
	}

	/**
	 * Fetches interface type from the server.
	 * 
	 * @param params Ignored.
	 * @return Returns the interface type on success or null on error.
	 */
	protected String fetchType(Void... params) {
		String type = null;
		try {
			List<Map<String, String>> result = MainActivity.session.execute(
				listener.fragment.host.queryPath + " where .id=" + id + " return type");
			// An interface that is gone gives no row and so no type.
			if (result.size() > 0) {
				type = result.get(0).get("type");
			}
		} catch (MikrotikApiException e) {}
		return type;
	}

	/**
	 * Parses the type and prepares a command string.
	 * 
	 * @param type Interface type (name).
	 */
	protected void handleType(String type) {
		// Ethernet interfaces are refused before any command is sent.
		if ("ether".equals(type)) {
			// The toast is skipped once the fragment is detached, since its context may be gone.
			if (listener.fragment.host.isAdded()) {
				Toast.makeText(listener.context, R.string.toast_cant_remove_ethernet, Toast.LENGTH_LONG).show();
			}
		} else {
			// List of command names for every interface type and their commands.
			HashMap<String, String> typesAndCommands = StringArrays.parseKeyValues(commands);

			String commandToDelete = typesAndCommands.get(type);

			// A type with no entry in interface_type_commands, or a null type, gives no command
			// and ends in the error toast.
			if (commandToDelete != null) {
				// For example, "/interface/vlan" becomes "/interface/vlan/remove .id=*5".
				new CommandTask(listener.fragment.host).execute(commandToDelete + "/remove .id=" + id);
			} else if (listener.fragment.host.isAdded()) {
				Toast.makeText(listener.context, R.string.toast_unknown_error, Toast.LENGTH_LONG).show();
			}
		}
	}

}
