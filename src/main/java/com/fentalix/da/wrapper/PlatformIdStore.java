package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.DeviceTool;

/**
 * Keeps the ad platform's id and pid, which the server requests name the app by; until they are
 * kept, the manifest's BOBO_ID and BOBO_PID.
 */
public final class PlatformIdStore {
	private static final String PREFS = "da_platform_ids";

	private PlatformIdStore() {
	}

	public static void save(Context context, String id, String pid) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("id", id).putString("pid", pid)
				.commit();
	}

	public static String getId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("id", DeviceTool.getConfigValue(context, "BOBO_ID"));
	}

	public static String getPid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("pid", DeviceTool.getConfigValue(context, "BOBO_PID"));
	}
}
