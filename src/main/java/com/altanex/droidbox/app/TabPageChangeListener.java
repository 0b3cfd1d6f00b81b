/*
 * Page-change listener that TabPagerFragment sets on its pager; all three callbacks are empty, so
 * scrolling and page selection reach no other code through it.
 */
package com.altanex.droidbox.app;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
    {
        final TabPagerFragment fragment;

        TabPageChangeListener( final TabPagerFragment fragment )
        {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrolled( final int position, final float positionOffset, final int positionOffsetPixels )
        {
        }

        @Override
        public void onPageSelected( final int page )
        {
        }

        @Override
        public void onPageScrollStateChanged( final int state )
        {
        }
    }
