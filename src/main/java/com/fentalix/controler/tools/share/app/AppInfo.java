/*
 * A lazily created singleton over the application context that looks up the "app_description"
 * string resource by its name on each call.
 */
package com.fentalix.controler.tools.share.app;

import android.content.Context;

import com.fentalix.tool.ResourceLookup;

/** What the app says about itself when it is shared. */
public class AppInfo {
	private static AppInfo instance;

	private final Context context;

	private AppInfo(Context context) {
		this.context = context;
	}

	public static synchronized AppInfo getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, since the instance lives as long as the class.
			instance = new AppInfo(context.getApplicationContext());
		}
		return instance;
	}

	public String getDescription() {
		return context.getString(ResourceLookup.getStringId(context, "app_description"));
	}
}
