/*
 * On confirm, removes the table's selected row on the router. Interface lists go through
 * FetchInterfaceTypeTask, which looks up the type to pick a remove command. Any other list derives
 * its remove command from its own query path.
 */
package com.altanex.droidbox.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Removes the interface.
 */
class RemoveInterfaceListener implements DialogInterface.OnClickListener {
	final DeleteDialogFragment fragment;
	final Context context;

	RemoveInterfaceListener(DeleteDialogFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String id = fragment.host.getRows().get(fragment.host.selectedIndex).get(".id");

		String[] commands = fragment.getResources().getStringArray(R.array.interface_type_commands);

		// Remove interface.
		if (fragment.host.queryPath.startsWith("/interface/print")) {
			FetchInterfaceTypeTask task = new FetchInterfaceTypeTask(this, id, commands);
			task.execute();
		} else {
			// /ip/address/print with id *1 becomes /ip/address/remove .id=*1; replace swaps every
			// occurrence of print in the path.
			new CommandTask(fragment.host).execute(fragment.host.queryPath.replace("print", "remove") + " .id=" + id);

			// Only the caps-man list drops the row locally and rebuilds the table at once.
			if (fragment.host.queryPath.equals("/caps-man/interface/print")) {
				fragment.host.getRows().remove(fragment.host.selectedIndex);
				fragment.host.actionMode.finish();
				fragment.host.buildTable();
			}
		}
	}
}
