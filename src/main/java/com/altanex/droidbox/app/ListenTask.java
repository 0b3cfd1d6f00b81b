/*
 * Opens a listen on the router for the fragment's query, off the UI thread. It turns the print
 * command into listen and adds ",.dead" so removals arrive too. Results go to the fragment's
 * updateListener, and the returned tag is stored in listenTag so StopListenTask can cancel it.
 */
package com.altanex.droidbox.app;

import android.os.AsyncTask;

import me.legrange.mikrotik.MikrotikApiException;

class ListenTask extends AsyncTask<Void, Void, Boolean> {

	final TableFragment fragment;
	
	ListenTask(TableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... args) {
		try {
			// A query without "print" starts no listen but still returns true.
			if (fragment.queryPath.contains("print")) {
		    	fragment.listenTag = MainActivity.session.execute(
		    			fragment.buildQuery().replace("print", "listen") + ",.dead", 
		    			fragment.updateListener);
			}
		} catch (MikrotikApiException e) {
			// An API error returns false and leaves listenTag unchanged.
			return false;
		}
		return true;
	}
}
