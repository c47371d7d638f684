package com.fentalix.controler.tools.debug.config;

import android.content.Context;

/**
 * Whether the app runs in test mode, in which the lock screen marks itself with a test image. It
 * is off unless "test_mode" is set in the "debug_config" preferences.
 */
public final class DebugConfig {

	public static boolean isTestMode(Context context) {
		return context.getSharedPreferences("debug_config", Context.MODE_PRIVATE).getBoolean(
				"test_mode", false);
	}
}
