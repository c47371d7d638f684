/*
 * Keeps at most one group of the help list expanded at a time.
 */
package com.fentalix.screensaver.view.content.activity;

import android.widget.ExpandableListView;

final class HelpGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	private HelpProject project;
	
	HelpGroupExpandListener(HelpProject activity) {
		this.project = activity;
	}
	
	@Override
	public final void onGroupExpand(int groupPosition) {
		// Collapses every group except the one just opened; expanding group 2 of 4 collapses
		// groups 0, 1 and 3.
		for (int i  = 0 ; i < project.adapter.getGroupCount() ; i++) {
			if (groupPosition != i)
				project.expandableList.collapseGroup(i);
		}
	}
}
