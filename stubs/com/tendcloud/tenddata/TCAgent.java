/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which is outside
 * code that can't be had here. It only counts the calls the app makes; nothing is sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
	public static boolean reportUncaughtExceptions;
	public static int resumed;

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
		reportUncaughtExceptions = report;
	}

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}
}
