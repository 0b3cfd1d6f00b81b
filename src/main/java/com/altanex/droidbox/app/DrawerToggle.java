/*
 * Action-bar drawer toggle that takes MainActivity alongside the host activity, the drawer layout,
 * the icon and the open and close description resources; its opened and closed callbacks only call
 * the superclass, which keeps the toggle's indicator in step with the drawer.
 */
package com.altanex.droidbox.app;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle
    {
        final MainActivity activity;

        DrawerToggle( final MainActivity activity, Activity hostActivity, DrawerLayout drawerlayout, int drawerImageRes, int openDescRes, int closeDescRes )
        {
            super( hostActivity, drawerlayout, drawerImageRes, openDescRes, closeDescRes );
            this.activity = activity;
        }

        @Override
        public void onDrawerOpened( final View drawerView )
        {
            super.onDrawerOpened( drawerView );
        }

        @Override
        public void onDrawerClosed( final View drawerView )
        {
            super.onDrawerClosed( drawerView );
        }
    }
