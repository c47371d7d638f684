/*
 * Feeds an expandable list from two parallel lists: the map at index i of groupData gives group
 * i's question, and the map at the same index of childData gives its one answer. The lists are
 * held, not copied, so a caller can change them in place. Each row is a plain TextView, reused
 * when the list hands one back.
 */
package com.fentalix.view.tools.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The help questions as groups, each with its answer as the one child. groupData holds maps with
 * "GroupQuestion", childData maps with "ChildAnswer", in the same order.
 */
public class HelpListAdapter extends BaseExpandableListAdapter {
	private final Context context;
	public List groupData;
	public List childData;

	public HelpListAdapter(Context context, List groupData, List childData) {
		this.context = context;
		this.groupData = groupData;
		this.childData = childData;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, so childData needs an entry for each group index or
		// getChild throws.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ((Map) groupData.get(groupPosition)).get("GroupQuestion");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((Map) childData.get(groupPosition)).get("ChildAnswer");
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view is kept only if it is a TextView; padding and text are set again on
		// every call.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(20, 20, 20, 20);
		view.setTextSize(16);
		view.setText((String) getGroup(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(40, 10, 20, 20);
		view.setText((String) getChild(groupPosition, childPosition));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answers are only shown; they can't be selected.
		return false;
	}
}
