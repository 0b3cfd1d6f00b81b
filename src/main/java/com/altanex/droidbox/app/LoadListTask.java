package com.altanex.droidbox.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;

/**
 * Loads list data to fill the table.
 */
class LoadListTask extends AsyncTask<String, Void, Boolean> {
	private String error;
	final TableFragment fragment;

	LoadListTask(TableFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	protected Boolean doInBackground(String... query) {
		return loadItems(query);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Hides the old table while loading so stale rows are not shown next to the spinner.
		fragment.scrollView.setVisibility(View.GONE);
		fragment.separator.setVisibility(View.GONE);
		fragment.legendText.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends /print command to the server and saves received data.
	 * 
	 * @param query List records query string.
	 * @return Returns true on success or false on error.
	 */
	protected Boolean loadItems(String... query) {
		// Runs on the background thread before the query; only the query result is passed to
		// setRows.
		fragment.fetchSource();
		Boolean successful;
		// A null query means there is nothing to list, and it is reported as an error instead of
		// being sent.
		if (query[0] == null) {
			error = fragment.getString(R.string.toast_nothing_to_do_error);
			successful = false;
		} else {
			try {
				List<Map<String, String>> items = MainActivity.session.execute(query[0]);
				fragment.setRows(items);
				successful = true;
			} catch (MikrotikApiException e) {
				error = e.getMessage();
				successful = false;
			}
		}
		return successful;
	}

	/**
	 * If there are items, builds the table
	 * or shows error text and toast otherwise.
	 * 
	 * @param successful Data loading status.
	 */
	protected void showResult(Boolean successful) {
		// A detached fragment gets no UI updates at all, including the progress bar.
		if (fragment.isAdded()) {
			fragment.progressBar.setVisibility(View.GONE);
			if (successful) {
				fragment.scrollView.setVisibility(View.VISIBLE);
				fragment.buildTable();
				fragment.fetchDetails();
			} else if (error.contains("Broken pipe")) {
				if (fragment.isAdded()) {
					Toast.makeText(fragment.getActivity(),
							fragment.getString(R.string.toast_session_expired),
							Toast.LENGTH_LONG).show();
				}
				fragment.getActivity().finish();
			} else {
				if (fragment.isAdded()) {
					Toast.makeText(fragment.getActivity(),
							fragment.getString(R.string.toast_trap_text_prefix) + " " + error,
							Toast.LENGTH_LONG).show();
				}
				// Any other failure leaves the table hidden and shows the unavailable text.
				fragment.unavailableText.setVisibility(View.VISIBLE);
			}
		}
	}
}
