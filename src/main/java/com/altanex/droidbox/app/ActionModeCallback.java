/*
 * Drives the contextual action bar for a selected table row: it inflates the menu the table
 * fragment names, turns each chosen item into a router command or a dialog, and clears the
 * selection when the mode ends. Most items build a command from the selected row's .id and run it
 * with CommandTask. Enable, disable, move and reset-counters take their path from the fragment's
 * queryPath, with "print" swapped for another verb. The callback reads the selectedIndex,
 * selectedRow and actionMode fields it shares with the fragment and its click listeners, so a row
 * must be selected before the mode starts, as ItemLongClickListener does.
 */
package com.altanex.droidbox.app;

import android.app.DialogFragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

class ActionModeCallback implements ActionMode.Callback {

	final TableFragment fragment;

	ActionModeCallback(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		// Each table supplies its own menu resource through contextMenuResId, so one callback
		// serves every table.
		inflater.inflate(fragment.contextMenuResId, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed here.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// selectedIndex is a position in getRows(), not a view position, so no header offset
		// applies.
		String id = fragment.getRows().get(fragment.selectedIndex).get(".id");
		switch (item.getItemId()) {
		case R.id.action_take_snapshot:
			new CommandTask(fragment).execute("/ip/accounting/snapshot/take");
			break;
		case R.id.action_radio_provision:
			new CommandTask(fragment).execute("/caps-man/radio/provision .id=" + id);
			break;
		case R.id.action_cap_provision:
			new CommandTask(fragment).execute("/caps-man/remote-cap/provision .id=" + id);
			break;
		case R.id.action_cap_upgrade:
			new CommandTask(fragment).execute("/caps-man/remote-cap/upgrade .id=" + id);
			break;
		case R.id.action_cap_set_identity:
			new SetIdentityDialogFragment(fragment).show(fragment.getFragmentManager(), "cap_set_identity_dialog");
			break;
		case R.id.action_delete:
			DialogFragment dialog = new DeleteDialogFragment(fragment);
			dialog.show(fragment.getFragmentManager(), "delete_dialog");
			break;
		case R.id.action_enable:
			// For example, a queryPath of "/ip/address/print" and id *5 gives "/ip/address/set
			// .id=*5 disabled=false"; replace swaps every "print" in the path.
			new CommandTask(fragment, false).execute(fragment.queryPath.replace("print", "set") + " .id=" + id + " disabled=false");
			break;
		case R.id.action_disable:
			new CommandTask(fragment, false).execute(fragment.queryPath.replace("print", "set") + " .id=" + id + " disabled=true");
			break;
		case R.id.action_comment:
			new CommentDialogFragment(fragment).show(fragment.getFragmentManager(), "comment_dialog");
			break;
		case R.id.action_release:
			new CommandTask(fragment, false).execute("/ip/dhcp-client/release .id=" + id);
			break;
		case R.id.action_renew:
			new CommandTask(fragment, false).execute("/ip/dhcp-client/renew .id=" + id);
			break;
		case R.id.action_check_status:
			new CommandTask(fragment, false).execute("/ip/dhcp-server/lease/check-status .id=" + id);
			break;
		case R.id.action_dhcp_make_static:
			new CommandTask(fragment).execute("/ip/dhcp-server/lease/make-static .id=" + id);
			break;
		case R.id.action_restore:
			// RestoreTask gets this callback rather than the fragment and reaches the fragment and
			// its selection through it.
			new RestoreTask(this).execute();
			break;
		case R.id.action_move_up:
			// The destination is the .id of the row just above, so the entry is placed ahead of
			// it.
			new CommandTask(fragment).execute(fragment.queryPath.replace("print", "move") + " .id=" + id 
							+ " destination=" + fragment.getRows().get(fragment.selectedIndex - 1).get(".id"));
			break;
		case R.id.action_move_down:
			// Without a destination the entry is moved to the end of the list
			if (fragment.selectedIndex == fragment.getRows().size() - 2) {
				new CommandTask(fragment).execute(fragment.queryPath.replace("print", "move") + " .id=" + id);
			} else {
				// The move places the entry ahead of its destination, so moving down one step
				// targets the row two below. For example, with 6 rows and selectedIndex 2, the
				// destination is row 4 and the entry lands between rows 3 and 4. At selectedIndex
				// 4 there is no row 6, so the branch above moves it to the end instead.
				new CommandTask(fragment).execute(fragment.queryPath.replace("print", "move") + " .id=" + id 
				+ " destination=" + fragment.getRows().get(fragment.selectedIndex + 2).get(".id"));
			}
			break;
		case R.id.action_reset_counters:
			new CommandTask(fragment, false).execute(fragment.queryPath.replace("print", "reset-counters") + " .id=" + id);
			break;
		case R.id.action_reset_html:
			new CommandTask(fragment).execute("/ip/hotspot/reset-html .id=" + id);
			break;
		case R.id.action_package_enable:
			new CommandTask(fragment).execute("/system/package/enable .id=" + id);
			break;
		case R.id.action_package_disable:
			new CommandTask(fragment).execute("/system/package/disable .id=" + id);
			break;
		case R.id.action_package_uninstall:
			new CommandTask(fragment).execute("/system/package/uninstall .id=" + id);
			break;
		case R.id.action_package_unschedule:
			new CommandTask(fragment).execute("/system/package/unschedule .id=" + id);
			break;
		case R.id.action_upgrade_download:
			new CommandTask(fragment).execute("/system/upgrade/download .id=" + id);
			break;
		case R.id.action_copy_to_access_list:
			// These entries copy the row's mac-address and interface values rather than its .id.
			new CommandTask(fragment).execute("/interface/wireless/access-list/add mac-address=" 
					+ fragment.getRows().get(fragment.selectedIndex).get("mac-address") 
					+ " interface=" + fragment.getRows().get(fragment.selectedIndex).get("interface"));
			break;
		case R.id.action_copy_to_connect_list:
			new CommandTask(fragment).execute("/interface/wireless/connect-list/add mac-address=" 
					+ fragment.getRows().get(fragment.selectedIndex).get("mac-address")
					+ " interface=" + fragment.getRows().get(fragment.selectedIndex).get("interface"));
			break;
		default:
			// Unhandled items report false, so the framework can pass them on.
			return false;
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// selectedRow is a child position in the table view, which counts the header row, unlike
		// selectedIndex. Resetting both to -1 and actionMode to null lets ItemLongClickListener
		// start a new mode.
		fragment.table.getChildAt(fragment.selectedRow).setSelected(false);
		fragment.selectedRow = -1;
		fragment.selectedIndex = -1;
		fragment.actionMode = null;
	}

}
