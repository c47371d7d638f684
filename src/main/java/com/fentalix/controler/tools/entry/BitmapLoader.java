package com.fentalix.controler.tools.entry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads pictures from files.
 */
public class BitmapLoader {

	/**
	 * Decodes the file, scaled down by a power of two while it stays at least width x height (a
	 * size of -1 loads it whole). Returns null when the file is missing or no picture.
	 */
	public static Bitmap loadBitmap(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}
