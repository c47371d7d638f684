/*
 * Click handler that asks AdsEntry to clear the default launcher. Only when that call returns true
 * does it swap the two launcher buttons: the clear button is shown off and disabled, and the set
 * button is shown on and enabled.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.controler.tools.entry.ads.AdsEntry;
import com.fentalix.tool.ResourceLookup;

final class SettingsHomeLauncherToggleListener implements OnClickListener {

	private SettingsHomeActivity activity;

	SettingsHomeLauncherToggleListener(SettingsHomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// On a false result both buttons keep their current images and enabled state.
		if (AdsEntry.clearDefaultLauncher(activity)) {
			activity.cleanLauncherButton.setImageResource(ResourceLookup.getDrawableId(activity,
			"settings_dialog_clearlauncher_off"));
			activity.setLauncherButton.setImageResource(ResourceLookup.getDrawableId(activity,
			"settings_dialog_setlauncher_on"));
			activity.cleanLauncherButton.setEnabled(false);
			activity.setLauncherButton.setEnabled(true);
		}
	}
}
