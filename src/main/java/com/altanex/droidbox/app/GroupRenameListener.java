/*
 * Applies a group rename from a dialog. Each row of the group is copied with the new name under
 * the "'group'" key and written to the "managed" table with replace. The matching row in the
 * activity's groups list at the dialog's index is updated too, and then the activity reloads its
 * list.
 */
package com.altanex.droidbox.app;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

class GroupRenameListener implements DialogInterface.OnClickListener
    {
        final GroupRenameDialog owner;
        final List              rows;
        final EditText          input;

        GroupRenameListener( final GroupRenameDialog owner, final List rows, final EditText input )
        {
            this.owner = owner;
            this.rows = rows;
            this.input = input;
        }

        @Override
        public void onClick( final DialogInterface dialog, final int which )
        {
            // Row i of rows and row i of the group at owner.index must be the same entry, because
            // the loop updates both by the same position.
            for( int i = 0 ; i < this.rows.size() ; i++ )
            {
                final ContentValues clonedItem = new ContentValues( ( ContentValues ) this.rows.get( i ) );
                clonedItem.put( "'group'", this.input.getText().toString() );
                ( ( ContentValues ) ( ( List ) this.owner.activity.groups.get( this.owner.index ) ).get( i ) ).put( "'group'", this.input.getText().toString() );
                this.owner.activity.database.replace( "managed", null, clonedItem );
            }
            this.owner.activity.reloadList();
        }
    }
