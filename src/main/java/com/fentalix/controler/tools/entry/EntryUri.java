package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

/**
 * The market address of an app, the key that the apk download broadcasts carry as "uri".
 */
public final class EntryUri {
	private EntryUri() {
	}

	public static Uri fromPackage(Context context, String packageName) {
		return Uri.parse("market://details?id=" + packageName);
	}
}
