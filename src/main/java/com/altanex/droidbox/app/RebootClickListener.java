/*
 * Handles the reboot confirmation dialog: only the positive button runs a WriteConfigTask with the
 * single command "/system/reboot", and any other button does nothing.
 */
package com.altanex.droidbox.app;

import android.content.DialogInterface;

import java.util.Arrays;

class RebootClickListener implements DialogInterface.OnClickListener
    {
        final MainActivity activity;

        RebootClickListener( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public void onClick( final DialogInterface dialog, final int which )
        {
            switch( which )
            {
                case DialogInterface.BUTTON_POSITIVE:
                {
                    new WriteConfigTask( this.activity, false ).execute( Arrays.asList( "/system/reboot" ) );
                    break;
                }
            }
        }
    }
