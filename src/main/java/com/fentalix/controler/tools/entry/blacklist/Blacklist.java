package com.fentalix.controler.tools.entry.blacklist;

import android.os.Build;

/**
 * The local blacklist of phone models that get no ads. No model is listed.
 */
public final class Blacklist {
	private static final String[] MODELS = {};

	private Blacklist() {
	}

	public static boolean isBlacklisted() {
		for (int i = 0; i < MODELS.length; i++) {
			if (MODELS[i].equalsIgnoreCase(Build.MODEL)) {
				return true;
			}
		}
		return false;
	}
}
