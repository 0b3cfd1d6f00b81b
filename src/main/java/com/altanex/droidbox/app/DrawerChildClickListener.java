/*
 * Opens the section named by a tapped drawer child row: the row view is cast to TextView and its
 * text is passed to MainActivity.showSection, so child rows must be TextViews.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

class DrawerChildClickListener implements ExpandableListView.OnChildClickListener
    {
        final MainActivity activity;

        DrawerChildClickListener( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public boolean onChildClick( final ExpandableListView parent, final View view, final int groupPosition, final int childPosition, final long id )
        {
            final String item = ( ( TextView ) view ).getText().toString();
            activity.showSection( item );
            // Returning false reports the click as not handled by this listener.
            return false;
        }
    }
