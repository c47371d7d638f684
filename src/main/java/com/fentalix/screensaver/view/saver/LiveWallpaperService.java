/*
 * Wallpaper service that creates a new MovingWallpaperEngine for each engine request.
 */
package com.fentalix.screensaver.view.saver;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {
	
	@Override
	public Engine onCreateEngine() {
		return new MovingWallpaperEngine(this);
	}
}
