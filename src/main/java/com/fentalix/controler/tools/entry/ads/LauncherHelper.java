package com.fentalix.controler.tools.entry.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * Clears and sets the default home launcher. Android lets an app clear only its own defaults; for
 * another launcher its app details page is opened, where the user clears them.
 */
public class LauncherHelper {

	/**
	 * True when no default launcher remains. When another app is the default, its details page
	 * opens and false is returned.
	 */
	public static boolean clearDefault(Activity activity) {
		ResolveInfo home = HomeLauncherUtil.getCurrentHome(activity);
		String packageName = home == null ? null : home.activityInfo.packageName;
		if (packageName == null || "android".equals(packageName)) {
			return true;
		}
		if (packageName.equals(activity.getPackageName())) {
			activity.getPackageManager().clearPackagePreferredActivities(packageName);
			return true;
		}
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + packageName));
		activity.startActivity(intent);
		return false;
	}

	/** Presses home, so that Android asks which launcher to keep as default. */
	public static boolean setDefault(Activity activity) {
		Intent intent = HomeLauncherUtil.homeIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		return true;
	}
}
