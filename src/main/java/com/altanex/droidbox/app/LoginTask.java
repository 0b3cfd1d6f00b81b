/*
 * Connects and logs in to a router over its API on a background thread, keeping the connection in
 * MainActivity's static session for later tasks. doInBackground opens the socket for the chosen
 * encryption mode, logs in and reads the RouterOS version. The progress hooks report each stage in
 * the login activity's progress text. On success MainActivity starts with the user, address and
 * mode as extras; on failure the exception message becomes an error on the address or password
 * field.
 */
package com.altanex.droidbox.app;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import me.legrange.mikrotik.ApiConnection;
import me.legrange.mikrotik.MikrotikApiException;

public class LoginTask extends AsyncTask<Void, Integer, Boolean>
{
    final LoginActivity activity;
    private final String host;
    private final String username;
    private final String password;
    private final int    port;
    private final int    encryptionMode;
    /**
     * Set only when doInBackground fails, and read only in that case.
     */
    private String       errorMessage;

    LoginTask( final LoginActivity activity, final String host, final int port, final String username, final String password, final int encryptionMode )
    {
        this.activity = activity;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.encryptionMode = encryptionMode;
    }

    @Override
    protected void onPreExecute()
    {
        this.activity.progressText.setText( this.activity.getString( R.string.state_connecting_prefix ) + " " + this.host + ":" + String.valueOf( this.port ) + "..." );
    }

    @Override
    protected Boolean doInBackground( final Void... args )
    {
        try
        {
            // Mode 0 uses a plain socket, 1 the anonymous TLS factory, and any other value the
            // platform's default SSL factory; DeviceInfoTask labels the drawer with the same
            // mapping.
            switch( this.encryptionMode )
            {
                case 0:
                    // The connect call gets 20000 as its timeout; setTimeout then sets 10000 for
                    // the login and the commands that follow.
                    MainActivity.session = ApiConnection.connect( SocketFactory.getDefault(), this.host, this.port, 20000 );
                    break;
                case 1:
                    MainActivity.session = ApiConnection.connect( AnonTlsSocketFactory.getInstance(), this.host, this.port, 20000 );
                    break;
                default:
                    MainActivity.session = ApiConnection.connect( SSLSocketFactory.getDefault(), this.host, this.port, 20000 );
                    break;
            }
            MainActivity.session.setTimeout( 10000 );
            // Progress 1 and 2 switch the status text to logging in and to reading the version,
            // each just before that step starts.
            this.publishProgress( 1 );
            MainActivity.session.login( this.username, this.password );
            this.publishProgress( 2 );
            final List< Map< String, String >> versionResult = MainActivity.session.execute( "/system/resource/print return version" );
            // The parsed version is kept in MainActivity's static rosVersion.
            MainActivity.rosVersion = StringArrays.parseVersion( versionResult.get( 0 ).get( "version" ) );
        }
        catch( final Exception e )
        {
            // String.valueOf turns a null message into "null", so the contains checks in
            // onPostExecute never meet null.
            this.errorMessage = String.valueOf( e.getMessage() );
            // A connection whose login or version query failed is not left open.
            if( MainActivity.session != null && MainActivity.session.isConnected() )
            {
                try
                {
                    MainActivity.session.close();
                }
                catch( final MikrotikApiException ex )
                {
                }
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate( final Integer... progress )
    {
        switch( progress[0] )
        {
            case 1:
                this.activity.progressText.setText( R.string.state_logging_in );
                break;
            case 2:
                this.activity.progressText.setText( R.string.state_getting_ros_version );
                break;
            case 3:
                this.activity.progressText.setText( R.string.state_getting_help );
                break;
        }
    }

    @Override
    protected void onPostExecute( final Boolean result )
    {
        if( result )
        {
            final Intent intent = new Intent( this.activity, MainActivity.class );
            intent.putExtra( "eu", this.username );
            // The address extra is the field's raw text, which DeviceInfoTask shows after the user
            // name.
            intent.putExtra( "hwp", this.activity.addressEdit.getText().toString() );
            intent.putExtra( "e", this.encryptionMode );
            this.activity.startActivity( intent );
        }
        else if( this.errorMessage.contains( "connect failed" ) )
        {
            this.activity.addressEdit.setError( this.activity.getString( R.string.error_connection_failed ) );
            this.activity.addressEdit.requestFocus();
        }
        else if( this.errorMessage.contains( "Unknown host" ) )
        {
            this.activity.addressEdit.setError( this.activity.getString( R.string.error_unknown_host ) );
            this.activity.addressEdit.requestFocus();
        }
        else if( this.errorMessage.contains( "cannot log in" ) )
        {
            this.activity.passwordEdit.setError( this.activity.getString( R.string.error_cannot_log_in ) );
            this.activity.passwordEdit.requestFocus();
        }
        else if( this.errorMessage.contains( "failed to connect" ) )
        {
            this.activity.addressEdit.setError( this.activity.getString( R.string.error_failed_to_connect ) );
            this.activity.addressEdit.requestFocus();
        }
        else if( this.errorMessage.contains( "Handshake failed" ) )
        {
            this.activity.addressEdit.setError( this.activity.getString( R.string.error_handshake_failed ) );
            this.activity.addressEdit.requestFocus();
        }
        else if( this.errorMessage.contains( "Trust anchor for certification path not found" ) )
        {
            this.activity.addressEdit.setError( this.activity.getString( R.string.error_ca_not_found ) );
            this.activity.addressEdit.requestFocus();
        }
        else
        {
            this.activity.addressEdit.setError( this.activity.getString( R.string.error_unknown_error ) );
            this.activity.addressEdit.requestFocus();
        }
        // Runs on success and failure alike: the activity's task reference is cleared and
        // showProgress is called with false.
        this.activity.connectTask = null;
        this.activity.showProgress( false );
    }

    @Override
    protected void onCancelled()
    {
        // A cancelled task skips onPostExecute, so only the task reference is cleared here.
        this.activity.connectTask = null;
    }
}
