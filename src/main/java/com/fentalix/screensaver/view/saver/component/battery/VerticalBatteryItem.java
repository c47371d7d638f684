package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;

/**
 * The battery as a bar filling from the bottom.
 */
public class VerticalBatteryItem extends BatteryBarItem {

	public VerticalBatteryItem(Context context) {
		super(context, true);
	}
}
