/*
 * A lazily created singleton over the application context that looks up the "share_info" and
 * "share_install_info" string resources by name each time one is asked for.
 */
package com.fentalix.controler.tools.share.config;

import android.content.Context;

import com.fentalix.tool.ResourceLookup;

/** The texts sent when the app is recommended or its installer is shared. */
public class ShareConfig {
	private static ShareConfig instance;

	private final Context context;

	private ShareConfig(Context context) {
		this.context = context;
	}

	public static synchronized ShareConfig getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, since the instance lives
			// as long as the class.
			instance = new ShareConfig(context.getApplicationContext());
		}
		return instance;
	}

	public String getShareInfo() {
		return context.getString(ResourceLookup.getStringId(context, "share_info"));
	}

	public String getInstallShareInfo() {
		return context.getString(ResourceLookup.getStringId(context, "share_install_info"));
	}
}
