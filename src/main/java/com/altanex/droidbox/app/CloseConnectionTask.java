/*
 * Closes the router API session held in MainActivity's static field on a background thread, so the
 * UI thread does not block on the network; an API error or a session that is still null is
 * ignored.
 */
package com.altanex.droidbox.app;

import android.os.AsyncTask;

import me.legrange.mikrotik.MikrotikApiException;

class CloseConnectionTask extends AsyncTask<Void, Void, Void>
    {
        final MainActivity activity;

        CloseConnectionTask( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground( final Void... params )
        {
            try
            {
                MainActivity.session.close();
            }
            catch( MikrotikApiException e )
            {
            }
            catch( NullPointerException e )
            {
            }
            return null;
        }
    }
