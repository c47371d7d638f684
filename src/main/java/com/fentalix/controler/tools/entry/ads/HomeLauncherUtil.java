package com.fentalix.controler.tools.entry.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * The home screens (launchers) installed on the phone and the one that answers the home key now.
 */
public class HomeLauncherUtil {

	static Intent homeIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	}

	/**
	 * The activity the home key opens: the default launcher, or the system's chooser (package
	 * "android") while no default is set.
	 */
	public static ResolveInfo getCurrentHome(Context context) {
		return context.getPackageManager().resolveActivity(homeIntent(),
				PackageManager.MATCH_DEFAULT_ONLY);
	}

	/** Every activity that can act as home screen. */
	public static List<ResolveInfo> getHomeActivities(Context context) {
		return context.getPackageManager().queryIntentActivities(homeIntent(), 0);
	}

	/** Nothing is held while the launcher settings page is away. */
	public static void onActivityPaused(Activity activity) {
	}
}
