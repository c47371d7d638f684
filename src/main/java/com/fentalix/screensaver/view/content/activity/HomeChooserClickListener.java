/*
 * Click handler for SettingsHomeActivity that first sets the activity's install-over flag to true
 * and then shows a new HomeChooserDialog built on that same activity.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.screensaver.view.content.dialog.HomeChooserDialog;

final class HomeChooserClickListener implements OnClickListener {

	private SettingsHomeActivity activity;

	HomeChooserClickListener(SettingsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.setInstallOver(true);
		
		new HomeChooserDialog(activity).show();
	}
}
