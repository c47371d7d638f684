/*
 * Click handler that marks the install as over, both on SettingsHomeActivity and in its install
 * preferences, and then installs the launcher.apk asset through ScreenResourceManager.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;

final class LauncherApkInstallListener implements OnClickListener {

	private SettingsHomeActivity activity;

	LauncherApkInstallListener(SettingsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.setInstallOver(true);
		// Stores last_install_over as true with commit, which writes synchronously, so the flag is
		// saved before the install call starts.
		SharedPreferences.Editor installeditor = activity.installPrefs.edit();
		installeditor.putBoolean("last_install_over", true);
		installeditor.commit();
		
		ScreenResourceManager.getInstance(activity).installAssetApk("launcher.apk");
	}
}
