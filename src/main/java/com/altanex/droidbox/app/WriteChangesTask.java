package com.altanex.droidbox.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import me.legrange.mikrotik.MikrotikApiException;

/**
 * Writes all changes made in the fragments to the server.
 */
class WriteChangesTask extends AsyncTask<List, Void, Boolean> {
	private ProgressDialog progress;
	private String error;
	final EditFragment host;

	WriteChangesTask(EditFragment host) {
		this.host = host;
	}

	@Override
	protected Boolean doInBackground(List... params) {
		return writeAll(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Unpaid users get no progress dialog, and onPostExecute, which dismisses it, is not run
		// after cancel.
		if (!DroidBoxApplication.paid) {
			new ProDialog().show(host.getFragmentManager(), "get_pro_dialog");
			// Immediately stop execution.
			cancel(true);
		} else {
			progress = new ProgressDialog(host.getActivity());
			progress.setMessage(host.getResources().getString(R.string.progress_writing_text));
			progress.setCancelable(false);
			progress.show();
		}
	}

	/**
	 * Sends all commands to the server.
	 * 
	 * @param params List of all changes.
	 * @return Returns true on success or false on error.
	 */
	protected Boolean writeAll(List... params) {
		try {
			// Commands run in list order and stop at the first trap; commands already sent are not
			// undone.
			String[] commands = (String[]) params[0].toArray(new String[params[0].size()]);

			for (String command : commands) {
				MainActivity.session.execute(command);
			}
		} catch (MikrotikApiException e) {
			error = e.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Shows Toast if any command wasn't successful, clears changes and menu, or finishes activity.
	 */
	protected void showResult(Boolean successful) {
		// Runs only on the paid path, so progress is always set here.
		progress.dismiss();
		if (successful) {
			if (host.isAdded()) {
				Toast.makeText(host.getActivity(),
						host.getString(R.string.toast_writed_successfully),
						Toast.LENGTH_SHORT).show();
			}
			// Pending edits are cleared only on success; on failure they stay so they can be
			// written again.
			host.getNewData().clear();
			host.changesMade = false;
			if (host.isAdded()) {
				host.getActivity().invalidateOptionsMenu();
			}
			// An EditActivity closes after a successful save; other hosts stay open.
			if (host.getActivity() instanceof EditActivity) {
				host.getActivity().finish();
			}
		} else if (host.isAdded()) {
			Toast.makeText(host.getActivity(),
					host.getResources().getString(R.string.toast_trap_text_prefix) + " " + error,
					Toast.LENGTH_LONG).show();
		}
	}

}
