package com.fentalix.controler.tools.bean.parse;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes the share logo from a bitmap: scaled to fit a 96 dp square, keeping its shape. A null
 * bitmap gives no logo.
 */
public class LogoBuilder {
	private final Context context;
	private final Bitmap source;

	public LogoBuilder(Context context, Bitmap source) {
		this.context = context;
		this.source = source;
	}

	public Bitmap build() {
		if (source == null) {
			return null;
		}
		int max = (int) (96 * context.getResources().getDisplayMetrics().density + 0.5f);
		int width = source.getWidth();
		int height = source.getHeight();
		if (width <= max && height <= max) {
			return source;
		}
		float scale = Math.min((float) max / width, (float) max / height);
		return Bitmap.createScaledBitmap(source, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
	}
}
