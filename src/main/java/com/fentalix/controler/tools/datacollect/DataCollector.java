package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's usage events (launches, lock screens shown) in the "data_collect" preferences,
 * one counter an event; flush writes the pending counts there.
 */
public class DataCollector {
	private static DataCollector instance;

	private final SharedPreferences prefs;
	private final java.util.HashMap<String, Integer> pending = new java.util.HashMap<String, Integer>();

	private DataCollector(Context context) {
		prefs = context.getSharedPreferences("data_collect", Context.MODE_PRIVATE);
	}

	public static synchronized DataCollector getInstance(Context context) {
		if (instance == null) {
			instance = new DataCollector(context.getApplicationContext());
		}
		return instance;
	}

	/** Counts one launch of the app. */
	public void collect() {
		onEvent("launch");
	}

	public synchronized void onEvent(String event) {
		Integer n = pending.get(event);
		pending.put(event, n == null ? 1 : n + 1);
	}

	public synchronized void flush() {
		SharedPreferences.Editor editor = prefs.edit();
		for (java.util.Map.Entry<String, Integer> e : pending.entrySet()) {
			editor.putInt(e.getKey(), prefs.getInt(e.getKey(), 0) + e.getValue());
		}
		editor.commit();
		pending.clear();
	}

}
