/*
 * Keeps one drawer group expanded at a time: on each expansion it collapses the group recorded at
 * the previous expansion, records the new one, and calls MainActivity.fixListHeight to recompute
 * the list's height.
 */
package com.altanex.droidbox.app;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener
    {
        final MainActivity activity;
        /**
         * Position of the last expanded group; it is -1 until the first expansion, which then
         * passes -1 to collapseGroup.
         */
        int                selectedGroup;

        GroupExpandListener( final MainActivity activity )
        {
            this.activity = activity;
            this.selectedGroup = -1;
        }

        @Override
        public void onGroupExpand( final int groupPosition )
        {
            if( groupPosition != this.selectedGroup )
            {
                this.activity.drawerList.collapseGroup( this.selectedGroup );
            }
            this.selectedGroup = groupPosition;
            MainActivity.fixListHeight( this.activity.drawerList );
        }
    }
