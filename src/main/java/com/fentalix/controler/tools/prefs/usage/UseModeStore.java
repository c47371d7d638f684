package com.fentalix.controler.tools.prefs.usage;

import android.content.Context;

/**
 * Reads the use mode that DaEngine keeps in the "ad_use_right" preferences: 0 at first, 1 once
 * points ran short, 2 when the user chose to try, 3 after a paid use.
 */
public final class UseModeStore {
	private UseModeStore() {
	}

	public static int getUseMode(Context context) {
		return context.getSharedPreferences("ad_use_right", 0).getInt("use_mode", 0);
	}

	/**
	 * On in the try mode (2) only.
	 */
	public static boolean isFlagOn(Context context) {
		return 2 == getUseMode(context);
	}
}
