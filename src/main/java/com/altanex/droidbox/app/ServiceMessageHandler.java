/*
 * Handles the service's replies on the thread whose Looper it was created on: code 92 unbinds the
 * activity's service connection and clears its bound flag, and any other code passes the message's
 * arg1 to showError.
 */
package com.altanex.droidbox.app;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {
        final MainActivity activity;

        ServiceMessageHandler( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage( final Message message )
        {
            switch( message.what )
            {
                case 92:
                {
                    this.activity.unbindService( this.activity.serviceConnection );
                    this.activity.bound = false;
                    break;
                }
                default:
                {
                    this.activity.showError( message.arg1 );
                    break;
                }
            }
        }
    }
