/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is outside code
 * that can't be had here. It only counts the calls the app makes; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static int resumed;

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}
}
