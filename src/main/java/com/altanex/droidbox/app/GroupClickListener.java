/*
 * Opens the section named by a tapped drawer group header, reading the header's text through a
 * TextView cast and passing it to MainActivity.showSection.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener
    {
        final MainActivity activity;

        GroupClickListener( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public boolean onGroupClick( final ExpandableListView parent, final View view, final int groupPosition, final long id )
        {
            final String header = ( ( TextView ) view ).getText().toString();
            activity.showSection( header );
            // Returning false leaves the click unconsumed, so the list still expands or collapses
            // the group.
            return false;
        }
    }
