/*
 * Keeps no state between calls: three static checks read system services, and one instance method
 * launches a settings screen.
 */
package com.fentalix.screensaver.controler.util;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/** Whether the phone is online, and whether this app's moving wallpaper is the current one. */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager and no active network both count as offline. A network that
		// exists but is not yet connected also gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Same result as isNetworkAvailable.
	 */
	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isMovingWallpaperSet(Context context) {
		WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
		// A static wallpaper gives null WallpaperInfo and so false; a live wallpaper from another
		// package also gives false.
		return info != null && context.getPackageName().equals(info.getPackageName());
	}

	/** Opens the system's wireless and network settings. */
	public void open(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK lets the settings screen start when the context passed in is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
