package com.fentalix.tools.database;

import android.net.Uri;

/**
 * The launcher table that the home launcher plug-in (com.fentalix.screensaverson) shares: one row
 * per package, with columns "name" and "lock_status".
 */
public class LauncherContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.fentalix.screen.common/launcher");
}
