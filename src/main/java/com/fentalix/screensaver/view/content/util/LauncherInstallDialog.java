/*
 * Install prompt whose positive button installs the launcher.apk asset through
 * ScreenResourceManager and closes the dialog; the negative button only closes it.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

final class LauncherInstallDialog extends InstallDialog {

	private final Context context;
	
	LauncherInstallDialog(Context con, String title, String mess,
			String positionstr, String negativestr, Context context) {
		super(con, title, mess, positionstr, negativestr);
		// context is kept apart from con, which goes to the dialog itself, and is the one used to
		// get ScreenResourceManager.
		this.context = context;
	}

	@Override
	public void positiveEvent() {
		ScreenResourceManager.getInstance(context).installAssetApk("launcher.apk");
		dismiss();
	}

	@Override
	public void negativeEvent() {
		dismiss();
	}
}
