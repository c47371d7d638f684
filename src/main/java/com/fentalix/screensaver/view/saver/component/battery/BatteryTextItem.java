/*
 * Shows the battery level as text such as "80%", refreshed for the "battery" key; a negative level
 * from Infos.batteryLevel leaves the previous text in place.
 */
package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.TextItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * The battery level as text, "80%".
 */
public class BatteryTextItem extends TextItem {

	public BatteryTextItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "battery";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		int level = Infos.batteryLevel(context, intent);
		if (level >= 0) {
			// setText redraws only when the text differs.
			setText(level + "%");
		}
	}
}
