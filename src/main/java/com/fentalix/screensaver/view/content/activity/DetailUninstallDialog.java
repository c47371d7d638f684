/*
 * Confirmation dialog for removing old versions, tied to an SPDetailActivity. The activity is both
 * the context for ScreenResourceManager.getInstance and the argument of uninstallOldVersions,
 * while the separate context only builds the dialog.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

final class DetailUninstallDialog extends InstallDialog{
	private SPDetailActivity activity;
	
	DetailUninstallDialog(SPDetailActivity activity, Context context, String title, String message, String positionStr, String negativeStr) {
		super(context, title, message, positionStr, negativeStr);
		this.activity = activity;
	}

	@Override
	public final void negativeEvent(){
        dismiss();
	}
	
	@Override
	public final void positiveEvent(){
		// Confirming uninstalls the old versions and then calls dismiss; the
		// negative button only calls dismiss.
		ScreenResourceManager.getInstance(activity).uninstallOldVersions(activity);
		dismiss();
	}

}
