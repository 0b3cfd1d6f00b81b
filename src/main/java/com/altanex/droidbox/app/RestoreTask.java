/*
 * Prepares a backup restore for the selected file row. A progress dialog the user cannot cancel is
 * shown while the background step makes sure the row has a file name, fetching it with /file/print
 * if it is missing. The task then opens RestoreBackupDialog or shows an error toast. The row data
 * and selection come through the ActionModeCallback's fragment, and errorMessage carries a failure
 * text from the background step to the UI step.
 */
package com.altanex.droidbox.app;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;

class RestoreTask extends AsyncTask<Void, Void, Boolean> {
	
	final ActionModeCallback callback;
	private ProgressDialog progressDialog;
	/**
	 * Set only on the failure paths of doInBackground, and read by showResult when the result is
	 * false.
	 */
	private String errorMessage;
	
	RestoreTask(ActionModeCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The file name is needed by the restore dialog; fetch it if the row lacks it
		if (callback.fragment.getRows().get(callback.fragment.selectedIndex).get("name") == null) {
			try {
				// For a row with .id *3 this sends "/file/print where .id=*3 return name" and
				// expects at most one row back.
				List<Map<String, String>> result = MainActivity.session.execute("/file/print where .id=" 
						+ callback.fragment.getRows().get(callback.fragment.selectedIndex).get(".id") + " return name");
				// A file removed meanwhile gives no row.
				if (result.isEmpty()) {
					errorMessage = callback.fragment.getResources().getString(R.string.toast_unknown_error);
					return false;
				}
				// Stores the fetched name back into the row so a later run skips the lookup.
				callback.fragment.getRows().get(callback.fragment.selectedIndex).put("name", result.get(0).get("name"));
				return true;
			} catch (MikrotikApiException e) {
				// The router's error text is shown after the toast_trap_text_prefix string.
				errorMessage = callback.fragment.getResources().getString(R.string.toast_trap_text_prefix) + " " + e.getMessage();
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(callback.fragment.getActivity());
		progressDialog.setMessage(callback.fragment.getResources().getString(R.string.progress_text));
		// The dialog cannot be dismissed by the user; only showResult closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected void showResult(Boolean result) {
		// The dialog and toast are only shown while the fragment is still attached to its
		// activity.
		if (callback.fragment.isAdded()) {
			progressDialog.dismiss();
			if (result) {
				// The restore dialog is handed the fragment and reads the selected row, which now
				// has a name.
				DialogFragment dialog = new RestoreBackupDialog(callback.fragment);
				dialog.show(callback.fragment.getFragmentManager(), "restore_dialog");
			} else {
				if (callback.fragment.isAdded()) {
					Toast.makeText(callback.fragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
