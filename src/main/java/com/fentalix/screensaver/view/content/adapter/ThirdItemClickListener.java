/*
 * Maps a click on the last tile of a three-wide grid row to group position*3+2 (row 2 gives group
 * 8) and passes its type id and name to sendTypeChange.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;

import com.fentalix.screensaver.controler.content.ScreenGroup;

final class ThirdItemClickListener implements View.OnClickListener {
	ThirdItemClickListener(ScreenGroupGridAdapter adapter, int pos) {
		owner = adapter;
		position = pos;
	}
	
	private final int position;
	private ScreenGroupGridAdapter owner;
	@Override
	public final void onClick(View v) {
		owner.sendTypeChange(((ScreenGroup)(owner.getItem(position * 3 + 2))).getTypeId(),
				((ScreenGroup)(owner.getItem(position * 3 + 2))).getTypeName());
	}
}
