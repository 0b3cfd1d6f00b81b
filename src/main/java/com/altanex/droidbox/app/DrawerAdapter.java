/*
 * Feeds an expandable list from three parallel lists indexed by group position: group titles,
 * optional icon resource ids and optional lists of child strings. Group and child views are single
 * text views, reused when the list hands a view back. The group icon is drawn at the start of the
 * group's text.
 */
package com.altanex.droidbox.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

public class DrawerAdapter extends BaseExpandableListAdapter {
  private Context context;
  /**
   * groups, icons and children need an entry for every group position. icons and children may hold
   * null for a group with no icon or no children.
   */
  private List groups;
  private List icons;
  private List children;

  public DrawerAdapter(Context context, List groups, List icons, List children) {
    this.context = context;
    this.groups = groups;
    this.icons = icons;
    this.children = children;
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // A null child list counts as zero children, so that group shows no rows when expanded.
    return (children.get(groupPosition) != null)?((List)children.get(groupPosition)).size():0;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  private Drawable getGroupIcon(int groupPosition) {
    // A null id gives no icon; otherwise the id is looked up as a drawable resource.
    Integer resId = (Integer)icons.get(groupPosition); 
    return (resId != null)?context.getResources().getDrawable(resId):null;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return (children.get(groupPosition) != null)?(String)((List)children.get(groupPosition)).get(childPosition):null;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are the positions themselves, so a child id is unique only within its group.
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    View view;
    if(convertView == null) {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The root of the inflated layout is used directly as a TextView below.
      view = inflater.inflate(R.layout.main_menu_group_item, null);
    } else view = convertView;
    ((TextView) view).setText((String)getGroup(groupPosition));
    ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(getGroupIcon(groupPosition), null, null, null);
    return view;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    View view;
    if(convertView == null) {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.main_menu_child_item, null);
    } else view = convertView;
    ((TextView) view).setText((String)getChild(groupPosition, childPosition));
    return view;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
