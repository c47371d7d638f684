package com.fentalix.screensaver.view.content.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;

/**
 * Same steps as SettingsHomesInstallListener; change both together so the stored flag stays
 * consistent.
 */
final class SettingsHomesInstallConfirmListener implements OnClickListener {

	private SettingsHomeActivity activity;

	SettingsHomesInstallConfirmListener(SettingsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.setInstallOver(true);
		SharedPreferences.Editor installeditor = activity.installPrefs.edit();
		installeditor.putBoolean("last_install_over", true);
		// A synchronous commit stores the flag before the install begins.
		installeditor.commit();
		
		ScreenResourceManager.getInstance(activity).installAssetApk("launcher.apk");
	}
}
