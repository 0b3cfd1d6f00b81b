/*
 * Feeds an expandable list of device entries sorted into titled groups. groups holds the titles as
 * Strings, and children holds, at the same index, a List of ContentValues whose login, host and
 * note entries fill each child row. When there is only one group, its header is replaced by an
 * empty view and that group is kept expanded, so the list looks flat.
 */
package com.altanex.droidbox.app;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class MikrotikListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * children needs an entry for every index of groups, since getChildrenCount and getChild look
	 * it up by group position.
	 */
	List groups;
	List children;

	public MikrotikListAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.mikrotiks_group_item, null);
		}
		// The inflated header is dropped and a new empty FrameLayout is returned on each call, and
		// expandGroup(0) is repeated each time; the parent must be an ExpandableListView for that
		// cast.
		if (getGroupCount() == 1) { // only one group, hide group view
			convertView = new FrameLayout(context); // put fake view to group
			// place
			((ExpandableListView) parent).expandGroup(0); // always expand
			// the only group
		} else {
			((TextView) convertView.findViewById(R.id.text_group_name))
					.setText((String) getGroup(groupPosition));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.mikrotiks_child_item, null);
		}
		// Clears the child row padding only in single-group mode, when no header is shown above
		// the rows.
		if (getGroupCount() == 1) {
			convertView.setPadding(0, 0, 0, 0); // group view is hidden, so
			// remove child padding
		}
		TextView loginView = (TextView) convertView
				.findViewById(R.id.text_login);
		TextView hostView = (TextView) convertView.findViewById(R.id.text_host);
		TextView noteView = (TextView) convertView.findViewById(R.id.text_note);
		// Each child must be a ContentValues; a missing key yields null from getAsString.
		ContentValues child = (ContentValues) getChild(groupPosition,
				childPosition);
		loginView.setText(child.getAsString("login"));
		hostView.setText(child.getAsString("host"));
		noteView.setText(child.getAsString("note"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
