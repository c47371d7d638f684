/*
 * Handles the install-share button. When a newer version is known, it stores that version in
 * preferences and hides the "new" marker. Then, in every case, it starts an install share with
 * ShareConfig's install info and the AppInfo description.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.controler.tools.share.app.AppInfo;
import com.fentalix.controler.tools.share.config.ShareConfig;
import com.fentalix.tool.ResourceLookup;

final class AboutInstallClickListener implements OnClickListener {
	private AboutProject project;
	private final int latestVersion;
	private final int currentVersion;
	private final SharedPreferences preferences;
	private final Context context;

	AboutInstallClickListener(AboutProject ap, int l, int c,
			SharedPreferences sp, Context ct) {
		project = ap;
		latestVersion = l;
		currentVersion = c;
		preferences = sp;
		context = ct;

	}

	@Override
	public final void onClick(View v) {
		// Example: latest 5 and current 3 stores 5 under "about_install" and hides the marker.
		// Equal or lower values go straight to the share.
		if (latestVersion > currentVersion) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("about_install", latestVersion);
			editor.commit();
			project.findViewById(
					ResourceLookup.getViewId(context,
							"about_image_share_install_new"))
					.setVisibility(View.GONE);
		}
		ActionLauncher.getInstance(project).startInstallShare(
				ShareConfig.getInstance(project.getApplicationContext()).getInstallShareInfo(),
				AppInfo.getInstance(project).getDescription());
	}
}
