package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ValidFragment")
public class TabPagerFragment extends Fragment
{
    NonSwipeableViewPager pager;
    final  MainActivity   activity;
    String                currentTab;
    private Bundle        savedState;

    public TabPagerFragment( final MainActivity activity )
    {
        this.activity = activity;
    }

    public void setTabArguments( final String fragmentClassName, final Bundle[] fragmentArguments )
    {
        final Bundle fragmentBundle = new Bundle();
        for( int i = 0 ; i < fragmentArguments.length ; ++i )
        {
            fragmentBundle.putBundle( fragmentClassName + String.valueOf( i ), fragmentArguments[i] );
        }
        this.setArguments( fragmentBundle );
    }

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        if( savedInstanceState != null )
        {
            this.savedState = savedInstanceState;
        }
        else
        {
            this.savedState = this.getArguments();
        }
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        final View rootView = inflater.inflate( R.layout.fragment_pager, container, false );
        this.pager = ( NonSwipeableViewPager ) rootView.findViewById( R.id.pager_data );
        final EditPagerAdapter adapter = new EditPagerAdapter( this.getChildFragmentManager(), this.activity, this.savedState );
        this.pager.setAdapter( adapter );
        this.pager.setOnPageChangeListener( new TabPageChangeListener( this ) );
        final ActionBar actionBar = this.activity.getActionBar();
        actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_TABS );
        final TabListener tabListener = new TabListener( this );
        for( int i = 0 ; i < adapter.getCount() ; ++i )
        {
            actionBar.addTab( actionBar.newTab().setText( adapter.getPageTitle( i ) ).setTabListener( tabListener ) );
        }
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        this.activity.getActionBar().removeAllTabs();
        this.activity.getActionBar().setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState( final Bundle outState )
    {
        outState.putString( "dit", this.currentTab );
        super.onSaveInstanceState( outState );
    }
}
