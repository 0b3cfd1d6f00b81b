/*
 * Starts row selection on a long press: it highlights the pressed row, records its view position
 * and data index in the fragment, then opens the action mode handled by ActionModeCallback.
 */
package com.altanex.droidbox.app;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

	final TableFragment fragment;
	
	ItemLongClickListener(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		// While a mode is open a long press does nothing and returns false; RowClickListener moves
		// the selection instead.
		if (fragment.actionMode == null) {
			v.setSelected(true);
			fragment.selectedRow = fragment.table.indexOfChild(v);
			// Same mapping as in RowClickListener: outside detail mode, subtract one for the
			// header row.
			fragment.selectedIndex = fragment.prefs.getBoolean("detail_mode", false) 
					? fragment.selectedRow 
					: fragment.selectedRow - 1;
			// The selection fields are set first, because the callback reads them when an item is
			// chosen.
			fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionCallback);
			
			fragment.updateMoveButtons();
			
			return true;
		} else {
			return false;
		}
	}
}
