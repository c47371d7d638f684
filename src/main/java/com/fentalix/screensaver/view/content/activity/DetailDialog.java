package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.view.tools.view.InstallDialog;

final class DetailDialog extends InstallDialog{
	private SPDetailActivity activity;
	
	DetailDialog(SPDetailActivity activity, Context context, String title, String buttonText, String buttonSubText, String message) {
		super(context, title, buttonText, buttonSubText, message);
		this.activity = activity;
	}

	@Override
	public final void negativeEvent(){
        dississ();
	}
	
	@Override
	public final void positionEvent(){
		// Confirming applies the selected resource to the activity and then calls dississ; the
		// negative button only calls dississ.
		ScreenResourceManager.getInstance(activity).uninstallOldVersions(activity);
		dississ();
	}

}
