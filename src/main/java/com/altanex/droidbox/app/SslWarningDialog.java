/*
 * Dialog fragment that shows a fixed TLS warning message with a single close button.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

@SuppressLint("ValidFragment")
public class SslWarningDialog extends DialogFragment
    {
        final LoginActivity activity;

        /** The system re-creates the dialog through this one. */
        public SslWarningDialog()
        {
            this( null );
        }

        SslWarningDialog( final LoginActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public Dialog onCreateDialog( final Bundle savedInstanceState )
        {
            // Retaining the instance keeps this fragment, with its activity field, across
            // configuration changes instead of re-creating it through the no-argument constructor.
            this.setRetainInstance( true );
            final AlertDialog.Builder builder = new AlertDialog.Builder( this.getActivity() );
            builder.setMessage( R.string.dialog_ssl_issue_warning_message );
            // A null listener means the close button only dismisses the dialog.
            builder.setNegativeButton( R.string.dialog_close_button_text, null );
            return builder.create();
        }
    }
