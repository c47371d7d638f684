package com.fentalix.controler.tools.entry.ads;

import android.app.Activity;

/**
 * Entry of the home launcher page's promotion (an ad service, not present here) and its
 * launcher switch.
 */
public class AdsEntry {

	/** The promotion service is not part of this build, so there is nothing to show. */
	public static void showEntry(Activity activity) {
	}

	public static boolean clearDefaultLauncher(Activity activity) {
		return LauncherHelper.clearDefault(activity);
	}
}
