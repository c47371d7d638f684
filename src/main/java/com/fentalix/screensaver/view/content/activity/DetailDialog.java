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
        dismiss();
	}
	
	@Override
	public final void positiveEvent(){
		// Confirming applies the selected resource to the activity and then calls dismiss; the
		// negative button only calls dismiss.
		ScreenResourceManager.getInstance(activity).applyToActivity(activity);
		dismiss();
	}

}
