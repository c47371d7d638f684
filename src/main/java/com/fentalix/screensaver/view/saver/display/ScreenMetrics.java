package com.fentalix.screensaver.view.saver.display;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the screen that the lock screen fills, and the scaling of theme coordinates, which
 * themes give for a 480 x 800 screen, to it.
 */
public class ScreenMetrics {
	public static final int BASE_WIDTH = 480;
	public static final int BASE_HEIGHT = 800;

	public static int screenWidth = BASE_WIDTH;
	public static int screenHeight = BASE_HEIGHT;

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int computeScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int computeScreenHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	public static int scaleX(int x) {
		return x * screenWidth / BASE_WIDTH;
	}

	public static int scaleY(int y) {
		return y * screenHeight / BASE_HEIGHT;
	}
}
