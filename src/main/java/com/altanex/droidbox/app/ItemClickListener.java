/*
 * Shows the fragment named by a tapped list item: the item view is cast to TextView and its text
 * is passed to MainActivity.showFragment, so list rows must be TextViews.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ItemClickListener implements AdapterView.OnItemClickListener
    {
        final MainActivity activity;

        ItemClickListener( final MainActivity activity )
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(final AdapterView parent, final View view, final int pos, final long id) {
            activity.showFragment(((TextView)view).getText().toString());
        }
    }
