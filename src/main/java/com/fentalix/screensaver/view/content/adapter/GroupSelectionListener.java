/*
 * Stores, per group position, which gallery page was last selected, in the host's shared
 * scrollPositions map.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.AdapterView;

final class GroupSelectionListener implements AdapterView.OnItemSelectedListener {
	private final int position;
	private ScreenGroupAdapter host;
	GroupSelectionListener(ScreenGroupAdapter adapter, int pos){
		host = adapter;
		this.position = pos;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View itemView, int itemPosition, long id) {
		// A later selection in the same group overwrites the earlier value for that position.
		host.scrollPositions.put(position, itemPosition);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
