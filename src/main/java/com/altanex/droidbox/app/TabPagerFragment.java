/*
 * Shows a section as a non-swipeable pager whose pages are mirrored as action-bar tabs.
 * setTabArguments packs per-tab bundles into the arguments, and onCreate picks either those or the
 * saved state. onCreateView hands that bundle to an EditPagerAdapter and adds one tab per page,
 * all with one shared TabListener. onDestroy removes exactly the tabs this fragment added, and
 * onSaveInstanceState stores the arguments again so a re-created fragment builds the same pages.
 */
package com.altanex.droidbox.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TabPagerFragment extends Fragment
{
    NonSwipeableViewPager pager;
    MainActivity          activity;
    /**
     * Saved under the "dit" key; nothing in this class assigns it.
     */
    String                currentTab;
    private Bundle        savedState;
    /**
     * The tabs this fragment added, kept so that onDestroy removes these and no others.
     */
    private final List<ActionBar.Tab> tabs = new ArrayList<ActionBar.Tab>();

    /** The system re-creates the fragment through this one; onAttach gives it its activity. */
    public TabPagerFragment()
    {
        this( null );
    }

    public TabPagerFragment( final MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAttach( final Activity activity )
    {
        super.onAttach( activity );
        this.activity = ( MainActivity ) activity;
    }

    public void setTabArguments( final String fragmentClassName, final Bundle[] fragmentArguments )
    {
        final Bundle fragmentBundle = new Bundle();
        for( int i = 0 ; i < fragmentArguments.length ; ++i )
        {
            // Each bundle is stored under the class name plus its index, so class "Foo" with two
            // bundles gives the keys "Foo0" and "Foo1".
            fragmentBundle.putBundle( fragmentClassName + String.valueOf( i ), fragmentArguments[i] );
        }
        this.setArguments( fragmentBundle );
    }

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // A saved state takes precedence over the arguments; because onSaveInstanceState copies
        // the arguments into it, both carry the tab bundles.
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
        // Tab navigation is switched on before the tabs are added: one tab per adapter page, all
        // sharing the same listener.
        actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_TABS );
        final TabListener tabListener = new TabListener( this );
        for( int i = 0 ; i < adapter.getCount() ; ++i )
        {
            final ActionBar.Tab tab = actionBar.newTab().setText( adapter.getPageTitle( i ) ).setTabListener( tabListener );
            this.tabs.add( tab );
            actionBar.addTab( tab );
        }
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // A section replacing this one has already added its tabs: remove only this one's.
        for( final ActionBar.Tab tab : this.tabs ) this.activity.getActionBar().removeTab( tab );
        // Tab navigation is dropped only when no tabs are left, so a section that has already
        // added its own tabs stays in tab mode.
        if( this.activity.getActionBar().getTabCount() == 0 ) this.activity.getActionBar().setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState( final Bundle outState )
    {
        outState.putString( "dit", this.currentTab );
        // The tabs' own bundles go with it, so a re-created fragment builds the same pages.
        outState.putAll( this.getArguments() );
        super.onSaveInstanceState( outState );
    }
}
