package com.fentalix.controler.tools.entry;

import android.content.Context;

import com.fentalix.controler.tools.datacollect.DataCollector;

/**
 * What the entries do when the app's first screen closes: the exit is counted and the loaded
 * entries are let go.
 */
public final class EntryLifecycle {
	private EntryLifecycle() {
	}

	public static void onAppExit(Context context) {
		DataCollector.getInstance(context).onEvent("app_exit");
		EntryManager.getInstance(context).release();
	}
}
