package com.fentalix.controler.tools.about;

import android.content.Context;

import com.fentalix.tool.ResourceLookup;

/** The texts of the about screen's entries, from the app's string resources. */
public class AboutInfo {
	private static AboutInfo instance;

	private final Context context;

	private AboutInfo(Context context) {
		this.context = context;
	}

	public static synchronized AboutInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AboutInfo(context.getApplicationContext());
		}
		return instance;
	}

	private String text(String name) {
		return context.getString(ResourceLookup.getStringId(context, name));
	}

	public String getMicroChannelText() {
		return text("about_share_micro_channel");
	}

	/** The number of the newest install-share offer; the entry is marked new until opened. */
	public String getInstallVersion() {
		return text("about_install_version");
	}

	public String getInstallText() {
		return text("about_share_install_apk");
	}

	public String getEvaluateText() {
		return text("about_share_evaluate");
	}

	public String getBluetoothText() {
		return text("about_share_bluetooth");
	}

	public String getAttentionText() {
		return text("about_share_attention");
	}

	public String getMicroblogText() {
		return text("about_share_mircolog");
	}

	public String getMicroblogValue() {
		return text("about_share_mircolog_values");
	}
}
