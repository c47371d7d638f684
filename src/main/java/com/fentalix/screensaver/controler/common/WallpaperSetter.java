/*
 * Decodes the saved wallpaper file, sets it through WallpaperManager and then reports the outcome
 * to the callback.
 */
package com.fentalix.screensaver.controler.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.controler.content.ResourcePaths;

import java.io.IOException;

/**
 * Makes the picture saved at ResourcePaths.getWallpaperFilePath the system wallpaper.
 */
public class WallpaperSetter {

	public void setWallpaper(Context context, WallpaperCallback callback) {
		Bitmap bitmap = BitmapFactory.decodeFile(ResourcePaths.getWallpaperFilePath(context));
		boolean success = false;
		// decodeFile gives null for a missing or unreadable file, so success stays false and the
		// system wallpaper is left unchanged.
		if (bitmap != null) {
			try {
				WallpaperManager.getInstance(context).setBitmap(bitmap);
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached on every path, so the callback hears failures too.
		callback.onWallpaperSet(context, success);
	}
}
