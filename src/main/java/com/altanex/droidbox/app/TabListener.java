/*
 * Action bar tab listener that keeps the fragment's pager in step with the tabs: selecting a tab
 * moves the pager to that tab's position, and unselecting or reselecting does nothing.
 */
package com.altanex.droidbox.app;

import android.app.ActionBar;
import android.app.FragmentTransaction;

class TabListener implements ActionBar.TabListener
    {
        final TabPagerFragment fragment;

        TabListener( final TabPagerFragment fragment )
        {
            this.fragment = fragment;
        }

        @Override
        public void onTabSelected( final ActionBar.Tab tab, final FragmentTransaction ft )
        {
            // Tab positions are used directly as page indices, so the pager must be set before any
            // tab is selected.
            this.fragment.pager.setCurrentItem( tab.getPosition() );
        }

        @Override
        public void onTabUnselected( final ActionBar.Tab tab, final FragmentTransaction ft )
        {
        }

        @Override
        public void onTabReselected( final ActionBar.Tab tab, final FragmentTransaction ft )
        {
        }
    }
