package com.fentalix.controler.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fentalix.screensaver.controler.util.NetworkUtils;

/**
 * Small device helpers: the app's config values, the network, the screen.
 */
public final class DeviceTool {
	private DeviceTool() {
	}

	/**
	 * The manifest meta-data value of the key, as text whether it was stored as text or as a
	 * number; null when absent.
	 */
	public static String getConfigValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData == null || !metaData.containsKey(key)) {
				return null;
			}
			Object value = metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
