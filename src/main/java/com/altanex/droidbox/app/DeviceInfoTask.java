/*
 * Gathers router details on a background thread and fills the navigation drawer's labels with them
 * on the UI thread. doInBackground sends identity and resource queries over the shared
 * MainActivity.session and collects the answers in a map keyed "identity", "version", "board-name"
 * and "architecture-name". It may also start the resource monitor and store its tag on the
 * activity. onPostExecute reads that map and the launching intent's "eu", "hwp" and "e" extras,
 * sets the labels, then hides the progress bar and shows the labels.
 */
package com.altanex.droidbox.app;

import android.os.AsyncTask;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.legrange.mikrotik.MikrotikApiException;

class DeviceInfoTask extends AsyncTask<Void, Void, Map>
    {
        final MainActivity activity;

        DeviceInfoTask( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        protected Map doInBackground( final Void... params )
        {
            // Each query has its own try, so a query that fails only leaves its own keys absent
            // while the others still fill theirs; onPostExecute reads an absent key as null and
            // skips that label.
            final Map data = new HashMap();
            try
            {
                final List< Map< String, String >> identityResult = MainActivity.session.execute( "/system/identity/print return name" );
                data.put( "identity", identityResult.get( 0 ).get( "name" ) );
            }
            catch( MikrotikApiException ex )
            {
            }
            try
            {
                final List< Map< String, String >> resourceResult = MainActivity.session.execute( "/system/resource/print return board-name,architecture-name,version" );
                data.put( "version", resourceResult.get( 0 ).get( "version" ) );
                data.put( "board-name", resourceResult.get( 0 ).get( "board-name" ) );
                data.put( "architecture-name", resourceResult.get( 0 ).get( "architecture-name" ) );
            }
            catch( final MikrotikApiException ex )
            {
            }
            try
            {
                // The monitor starts only when the "resource_monitor" preference is on, which is
                // the default; its updates go to the activity's monitorListener. The returned tag
                // stays null if the preference is off or the call fails, and onPostExecute uses it
                // to decide whether the CPU and memory labels appear.
                if( this.activity.prefs.getBoolean( "resource_monitor", true ) )
                {
                    this.activity.monitorTag = MainActivity.session.execute( "/system/resource/monitor", this.activity.monitorListener );
                }
            }
            catch( final MikrotikApiException ex )
            {
            }
            return data;
        }

        @Override
        protected void onPostExecute( final Map result )
        {
            final String identity = ( String ) result.get( "identity" );
            final String version = ( String ) result.get( "version" );
            final String boardName = ( String ) result.get( "board-name" );
            final String architectureName = ( String ) result.get( "architecture-name" );
            final String userAndHost = this.activity.getIntent().getStringExtra( "eu" ) + "@" + this.activity.getIntent().getStringExtra( "hwp" );
            // Example: extras "eu" = "admin" and "hwp" = "gw" with identity "core" give "admin@gw
            // (core)"; with no identity the label is just "admin@gw".
            final String userString = ( identity != null ) ? ( userAndHost + " (" + identity + ")" ) : userAndHost;
            this.activity.userAtHostLabel.setText( userString );
            if( version != null )
            {
                this.activity.rosVersionLabel.setText( this.activity.getString( R.string.drawer_routeros_version_label ) + " v" + version );
            }
            if( boardName != null )
            {
                // Board "board1" with architecture "arm" reads "board1 (arm)"; a board name
                // without an architecture is shown alone, and with no board name the label's text
                // is not changed.
                final String boardString = ( architectureName != null ) ? ( boardName + " (" + architectureName + ")" ) : boardName;
                this.activity.boardNameLabel.setText( boardString );
            }
            // Mode 0 shows encryption off, 1 anonymous TLS, and any other value TLS with a
            // certificate; a missing extra reads as 0. This is the same mapping LoginTask uses to
            // pick its socket factory.
            switch( this.activity.getIntent().getIntExtra( "e", 0 ) )
            {
                case 0:
                    this.activity.encryptionLabel.setText( R.string.drawer_enc_off );
                    this.activity.encryptionLabel.setCompoundDrawablesRelativeWithIntrinsicBounds( this.activity.getResources().getDrawable( R.drawable.enc_off ), null, null, null );
                    break;
                case 1:
                    this.activity.encryptionLabel.setText( R.string.drawer_enc_anon_tls );
                    this.activity.encryptionLabel.setCompoundDrawablesRelativeWithIntrinsicBounds( this.activity.getResources().getDrawable( R.drawable.enc_on ), null, null, null );
                    break;
                default:
                    this.activity.encryptionLabel.setText( R.string.drawer_enc_tls_with_cert );
                    this.activity.encryptionLabel.setCompoundDrawablesRelativeWithIntrinsicBounds( this.activity.getResources().getDrawable( R.drawable.enc_on ), null, null, null );
                    break;
            }
            this.activity.progressBar.setVisibility( View.GONE );
            this.activity.userAtHostLabel.setVisibility( View.VISIBLE );
            this.activity.rosVersionLabel.setVisibility( View.VISIBLE );
            this.activity.boardNameLabel.setVisibility( View.VISIBLE );
            this.activity.encryptionLabel.setVisibility( View.VISIBLE );
            // Set only where the preference asks for the monitor and the router started it.
            if( this.activity.monitorTag != null )
            {
                this.activity.cpuLabel.setVisibility( View.VISIBLE );
                this.activity.freeMemoryLabel.setVisibility( View.VISIBLE );
            }
        }
    }
