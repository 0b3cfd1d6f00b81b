/*
 * Handles a tap on a table row. With an action mode open it moves the selection to the tapped row;
 * otherwise it opens the editor for that row unless the fragment's "cte" argument is false.
 */
package com.altanex.droidbox.app;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	
	final TableFragment fragment;

	RowClickListener(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// For example, outside detail mode the third child (position 2) is data row 1.
		int index = 0;
		
		// Outside detail mode the first child is the header row
		if (fragment.prefs.getBoolean("detail_mode", false)) {
			index = fragment.table.indexOfChild(v);
		} else {
			index = fragment.table.indexOfChild(v) - 1;
		}
		
		// The old highlight is cleared through selectedRow, a view position, before the new view
		// and both fields are recorded.
		if (fragment.actionMode != null) {
			fragment.table.getChildAt(fragment.selectedRow).setSelected(false);
			v.setSelected(true);
			fragment.selectedRow = fragment.table.indexOfChild(v);
			fragment.selectedIndex = index;
			fragment.updateMoveButtons();
		} else if (fragment.getArguments().getBoolean("cte", true)) {
			fragment.openEditor(false, index, null);
		}
	}
}
