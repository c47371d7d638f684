/*
 * Gives the installed app's versionCode as text through one shared instance, created on first use,
 * that holds the application context.
 */
package com.fentalix.controler.tools.version;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version. */
public class VersionInfo {
	private static VersionInfo instance;

	private final Context context;

	private VersionInfo(Context context) {
		this.context = context;
	}

	public static synchronized VersionInfo getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context instead of the caller's means the static instance
			// never holds an activity; later calls reuse the first context.
			instance = new VersionInfo(context.getApplicationContext());
		}
		return instance;
	}

	/** The manifest versionCode as text, "0" when the package cannot be read. */
	public String getVersionCode() {
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "0";
		}
	}
}
