/*
 * Binding callbacks for the router service. On connect, the service is sent a message with code 1
 * and a replyTo Messenger wrapping the reply handler, so its answers come back to that handler,
 * and the activity is marked bound. On disconnect, error -95 is reported and the flag is cleared.
 */
package com.altanex.droidbox.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class RouterServiceConnection implements ServiceConnection
    {
        private Handler      replyHandler;
        final MainActivity activity;

        RouterServiceConnection( final MainActivity activity, final Handler replyHandler )
        {
            this.activity = activity;
            this.replyHandler = replyHandler;
        }

        @Override
        public void onServiceConnected( final ComponentName className, final IBinder service )
        {
            final Messenger serviceMessenger = new Messenger( service );
            final Message message = Message.obtain( null, 1, 0, 0 );
            message.replyTo = new Messenger( this.replyHandler );
            try
            {
                serviceMessenger.send( message );
            }
            catch( RemoteException ex )
            {
            }
            // A failed send is ignored, and the activity is still marked bound.
            this.activity.bound = true;
        }

        @Override
        public void onServiceDisconnected( final ComponentName className )
        {
            this.activity.showError( -95 );
            this.activity.bound = false;
        }
    }
