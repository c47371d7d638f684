package com.fentalix.screensaver.view.saver.component.wallclock;

import android.content.Context;

/**
 * A wall clock with hour, minute and second hands.
 */
public class WallClockSecondItem extends WallClockItem {

	public WallClockSecondItem(Context context) {
		super(context, true);
	}
}
