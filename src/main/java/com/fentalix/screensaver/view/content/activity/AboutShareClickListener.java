/*
 * On click, starts the general share flow with ShareConfig's share info.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.controler.tools.share.config.ShareConfig;

final class AboutShareClickListener implements OnClickListener {
	private AboutProject project;

	AboutShareClickListener(AboutProject ap) {
		project = ap;
	}

	@Override
	public final void onClick(View v) {
		try {
			ActionLauncher.getInstance(project).startShare(
					ShareConfig.getInstance(project.getApplicationContext()).getShareInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
