package com.fentalix.screensaver.controler.common;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the screens that a new wallpaper is in place, with the same broadcast the moving
 * wallpaper setting sends ("screen_moving_wallpaper_setting"); a failure is not announced.
 */
public class WallpaperCallback {

	public void onWallpaperSet(Context context, boolean success) {
		if (success) {
			Intent intent = new Intent("screen_moving_wallpaper_setting");
			intent.putExtra("isauto", false);
			context.sendBroadcast(intent);
		}
	}
}
