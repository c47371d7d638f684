package com.fentalix.screensaver.view.saver.component.wallclock;

import android.content.Context;

/**
 * A wall clock with hour and minute hands.
 */
public class WallClockNoSecondItem extends WallClockItem {

	public WallClockNoSecondItem(Context context) {
		super(context, false);
	}
}
