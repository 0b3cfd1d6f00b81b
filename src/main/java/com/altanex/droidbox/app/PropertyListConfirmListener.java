/*
 * Turns the dialog's checked flags into the table's new column list, then reloads the rows with
 * the query built from those columns.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Actually sets table columns to the checked properties
 * and rebuild the table.
 */
class PropertyListConfirmListener implements DialogInterface.OnClickListener {
	final PropertyListDialog dialog;
	final boolean[] checked;

	PropertyListConfirmListener(PropertyListDialog dialog, boolean[] checked) {
		this.dialog = dialog;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<String> list = new ArrayList<String>();
		// When the show_id preference is on, .id always comes first, whatever the checkboxes say.
		if (this.dialog.host.prefs.getBoolean("show_id", false)) {
			list.add(".id");
		}
		// The flags line up with host.availableProps by index; flags [true,false,true] over
		// [name,type,mtu] give name, mtu.
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				list.add(this.dialog.host.availableProps[i]);
			}
		}
		String[] props = new String[list.size()];
		list.toArray(props);
		this.dialog.host.columns = props;
		new LoadListTask(this.dialog.host).execute(this.dialog.host.buildQuery());
	}
}
