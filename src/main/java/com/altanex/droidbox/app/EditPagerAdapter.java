package com.altanex.droidbox.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Supplies pager pages in one of two modes chosen by the constructor. Type 1 builds a
 * TableFragment for each argument bundle taken from a Bundle. Type 2 builds a PropertyListFragment
 * for each id, sharing one query, add flag and data map. getCount and getItem both switch on the
 * same type, so the page count and the fragments come from the same list.
 */
public class EditPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
  private String[] titles;
  private int type = 1;
  private List argsList;
  private List ids;
  private String query;
  private boolean add;
  private HashMap data;

  EditPagerAdapter(FragmentManager fm, Context context, Bundle args) {
    super(fm);
    // "ttr" holds the id of a string-array resource with the page titles.
    titles = context.getResources().getStringArray(args.getInt("ttr"));
    int i = 0;
    // Bundles are read under the keys b0, b1, and so on until the first missing key. With b0 and
    // b1 present and b2 absent, there are two pages. If b0 is missing, argsList stays null.
    Bundle bundle = args.getBundle("b"+String.valueOf(i));
    if(bundle != null) argsList = new ArrayList();
    while(bundle != null) {
      argsList.add(bundle);
      bundle = args.getBundle("b"+String.valueOf(++i));
    }
  }

  EditPagerAdapter(FragmentManager fm, Context context, List ids, int titlesId, String query, boolean add, HashMap data) {
    super(fm);
    type = 2;
    // A titlesId of zero means no titles, and getPageTitle then returns null for every page.
    if(titlesId != 0) {
      titles = StringArrays.filterByVersion(context.getResources().getStringArray(titlesId));
    }
    this.ids = ids;
    this.query = query;
    this.add = add;
    this.data = data;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment;
    switch(type) {
      case 1: {
        final TableFragment f = new TableFragment();
        f.setArguments((Bundle) argsList.get(position));
        fragment = f;
        break;
      }
      case 2: {
        final PropertyListFragment f = new PropertyListFragment();
        final Bundle args = new Bundle();
        args.putString("q", query);
        args.putBoolean("a", add);
        // Each page gets its own id from ids at its position; the other arguments are the same for
        // every page.
        args.putInt("e", (Integer) ids.get(position));
        args.putSerializable("d", data);
        f.setArguments(args);
        fragment = f;
        break;
      }
      default: fragment = null;
    }
    return fragment;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Titles are indexed by page position, so the array needs at least as many entries as there
    // are pages.
    return (titles != null)?titles[position]:null; 
  }

  @Override
  public int getCount() {
    int pages;
    switch(type) {
      case 1: pages = argsList.size(); break;
      case 2: pages = ids.size(); break;
      default: pages = 0;
    }
    return pages;
  }
}
