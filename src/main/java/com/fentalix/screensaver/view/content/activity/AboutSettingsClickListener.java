/*
 * On click, opens the settings screen from the about page through SettingsNavigator.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.navigation.SettingsNavigator;

final class AboutSettingsClickListener implements OnClickListener {
	private AboutProject project;
	private final Context context;

	AboutSettingsClickListener(AboutProject ap, Context ct) {
		project = ap;
		context = ct;
	}

	@Override
	public final void onClick(View v) {
		// The returned manager is not kept; the call runs with the constructor's Context before
		// settings open from the AboutProject.
		ScreenResourceManager.getInstance(context);
		SettingsNavigator.open(project);
	}
}
