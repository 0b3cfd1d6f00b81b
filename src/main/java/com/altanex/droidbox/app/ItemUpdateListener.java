/*
 * Applies live updates from the router's listen stream to the fragment's row list, then rebuilds
 * the table on the UI thread. Each item is matched to a row by .id. A true .dead removes the row,
 * a live known item replaces it and may trigger reordering through rotateRange, and an item with
 * no matching row is appended. Removing a row shifts the indices after it, so the fragment's
 * selection fields are adjusted here too.
 */
package com.altanex.droidbox.app;

import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;
import me.legrange.mikrotik.ResultListener;

class ItemUpdateListener implements ResultListener {
	
	final TableFragment fragment;
	
	ItemUpdateListener(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void receive(Map<String, String> item) {
		
		// Updates are dropped once the fragment has no activity, or when the item has no .id to
		// match on.
		if (fragment.getActivity() == null || item == null || item.get(".id") == null) {
			return;
		}
		
		Boolean found = false;
		
		for (int i = 0; i < fragment.getRows().size(); i++) {
			if (item.get(".id").equals(fragment.getRows().get(i).get(".id"))) {
				// An item whose .dead value is not true leaves the row untouched.
				if (item.get(".dead") != null) {
					if (StringArrays.isTrue(item.get(".dead"))) {
						if (fragment.actionMode != null) {
							// If the selected row dies, the action mode is ended. If a row before
							// it dies, both selection fields step back so they still point at the
							// same row; for example, selectedIndex 4 becomes 3 when row 2 goes.
							if (i == fragment.selectedIndex) {
								fragment.getActivity().runOnUiThread(new FinishActionModeRunnable(this));
							} else if (i < fragment.selectedIndex) {
								--fragment.selectedRow;
								--fragment.selectedIndex;
							}
						}
						fragment.getRows().remove(i);
					}
				} else {
					fragment.getRows().set(i, item);
					// Reorder local rows when the entry's successor no longer matches
					String nextId = item.get(".nextid");
					if (nextId != null) {
						// For the last row, any .nextid other than "*FFFFFFFF" means the entry
						// should not be last, so its range is rotated.
						if (i == fragment.getRows().size() - 1) {
							if (!nextId.equals("*FFFFFFFF")) {
								fragment.rotateRange(item.get(".id"), nextId);
							}
						} else if (!fragment.getRows().get(i + 1).get(".id").equals(nextId)) {
							fragment.rotateRange(item.get(".id"), nextId);
						}
					}
				}
				found = true;
				break;
			}
		}
		
		if (!found) {
			fragment.getRows().add(item);
		}
		// The table is rebuilt on the UI thread after every item that passes the first check.
		fragment.getActivity().runOnUiThread(new RefreshListRunnable(this));
	}

	@Override
	public void error(MikrotikApiException e) {}

	@Override
	public void completed() {}
}
