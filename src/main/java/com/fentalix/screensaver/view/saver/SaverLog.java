/*
 * Logs errors to Android's log; an empty tag becomes "ScreenSaver".
 */
package com.fentalix.screensaver.view.saver;

import android.util.Log;

/**
 * The lock screen's log.
 */
public class SaverLog {

	public static void error(String tag, String message) {
		Log.e(tag.length() == 0 ? "ScreenSaver" : tag, message);
	}
}
