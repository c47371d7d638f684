/*
 * Reloads the engine's wallpaper when the moving-wallpaper setting broadcast arrives.
 */
package com.fentalix.screensaver.view.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WallpaperSettingReceiver extends BroadcastReceiver {
	private MovingWallpaperEngine engine;
	WallpaperSettingReceiver(MovingWallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other action is ignored.
		if ("screen_moving_wallpaper_setting".equals(intent.getAction())) {
			engine.loadWallpaper();
		}
	}
}
