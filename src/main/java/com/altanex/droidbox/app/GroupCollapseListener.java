/*
 * After a drawer group collapses, calls MainActivity.fixListHeight to recompute the drawer list's
 * height now that it has fewer visible rows.
 */
package com.altanex.droidbox.app;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener
    {
        final MainActivity activity;

        GroupCollapseListener( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public void onGroupCollapse( final int groupPosition )
        {
            MainActivity.fixListHeight( this.activity.drawerList );
        }
    }
