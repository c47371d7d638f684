package com.fentalix.screensaver.view.content.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system Bluetooth settings, from which the app is sent to a nearby phone. */
public class SettingsNavigator {

	public static void open(Activity activity) {
		try {
			activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
