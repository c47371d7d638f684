package com.fentalix.controler.tools;

import android.content.Context;

/**
 * Chooses the folder slot a theme is unpacked into. Two slots take turns, so a new theme is
 * unpacked beside the one in use (the "current" slot in the "randompath" preferences) and
 * never over it.
 */
public class RandomPathTool {

	/** The slot after the current one: "2" while slot 1 is in use, otherwise "1". */
	public static String getIndex(Context context) {
		int current = context.getSharedPreferences("randompath", Context.MODE_PRIVATE).getInt("current", 0);
		return current == 1 ? "2" : "1";
	}
}
