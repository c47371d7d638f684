package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;

/**
 * The battery as a bar filling from the left.
 */
public class HorizontalBatteryItem extends BatteryBarItem {

	public HorizontalBatteryItem(Context context) {
		super(context, false);
	}
}
