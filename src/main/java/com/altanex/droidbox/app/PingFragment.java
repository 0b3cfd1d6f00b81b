package com.altanex.droidbox.app;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import me.legrange.mikrotik.ResultListener;

/**
 * Ping screen: results arrive through pingListener and are shown as table rows plus a stats line.
 */
public class PingFragment extends TableFragment {

	TextView statsView;
	String pingSession;
	ResultListener pingListener;

	public PingFragment() {
		Bundle args = new Bundle();
		args.putInt("dp", R.array.ping_default_proplist); // default proplist
		args.putInt("ap", R.array.ping_avail_proplist); // available proplist
		args.putInt("amr", R.menu.menu_action_ping); // additional menu
		// resource
		args.putBoolean("cte", false);
		args.putBoolean("as", true); // always scroll
		setArguments(args);
		// Rows start empty. PingListener appends to this list, and PingStartClickListener clears
		// it.
		setRows(new ArrayList());
		// One listener is reused for every ping session started from this fragment.
		pingListener = new PingListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Call the parent class' onCreateView() to initialize default view
		// (table)
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		// Prepare elements for statistics block
		statsView = (TextView) rootView.findViewById(R.id.text_legend_stats);
		statsView.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.separator_legend_stats).setVisibility(
				View.VISIBLE);
		return rootView;
	}

	/**
	 * Only builds the table; rows are filled by the ping listener.
	 */
	@Override
	protected void loadData() {
		buildTable();
	}

	/**
	 * On additional options item select event Call the parent class'
	 * onOptionsItemSelected() for default handling or do something else
	 * 
	 * @see android.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		case R.id.action_ping_start:
			// The dialog calls back into this fragment through its fragment field.
			DialogFragment pingDialog = new PingDialogFragment(this);
			pingDialog.show(getFragmentManager(), "ping_dialog");
			handled = true;
			break;

		case R.id.action_ping_stop:
			fetchSource();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Fetches details line based on last ping response
	 */
	final void fetchDetails() {
		// Needs at least one row; only the newest row is read.
		Map<String, String> pingResult = getRows().get(getRows().size() - 1);

		String received = pingResult.get("received");
		String sent = pingResult.get("sent");
		String loss = pingResult.get("packet-loss");
		String minRtt = pingResult.get("min-rtt");
		String avgRtt = pingResult.get("avg-rtt");
		String maxRtt = pingResult.get("max-rtt");

		String text = String.format(getString(R.string.ping_stats_format_string),
				received, sent, loss);
		// The second line is added only when all three round-trip values are present.
		if (minRtt != null && avgRtt != null && maxRtt != null) {
			text += "\n"
					+ String.format(
							getString(R.string.ping_stats_sec_format_string),
							minRtt, avgRtt, maxRtt);
		}
		statsView.setText(text);
	}

	/**
	 * Stops the running ping session
	 */
	final void fetchSource() {
		// Cancels pingSession in the background; the session id comes from the last PingTask.
		new StopPingTask(this).execute();
	}

}
