/*
 * Dialog with a no-more-show option, shown by FileCache when a load error is found. The positive
 * button opens SetWallpaperActivity and closes, and the negative button only closes. onNoMoreShow
 * with neutral true sets nomorecheck in the normalLoadCheck preferences, which makes
 * checkLoadAndShowDialog skip its check from then on.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.screensaver.view.content.activity.SetWallpaperActivity;
import com.fentalix.view.tools.view.NoMoreShowDialog;

final class WallpaperDialog extends NoMoreShowDialog {
	private final Context context;
	
	WallpaperDialog(Context con, String title, String mess,
			String positionstr, String negativestr,String neutralStr, Context context) {
		super(con, title, mess, positionstr, negativestr, neutralStr);
		this.context = context;
	}

	@Override
	public void onPositive() {
		Intent settingintent = new Intent(context,SetWallpaperActivity.class);
		context.startActivity(settingintent);
		dismissDialog();
	}

	@Override
	public void onNoMoreShow(boolean neutral) {
		if(neutral){
			SharedPreferences loadPrefs = context.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
			SharedPreferences.Editor checkEditor = loadPrefs.edit();
			checkEditor.putBoolean("nomorecheck", true);
			checkEditor.commit();
		}
	}

	@Override
	public void onNegative() {
		dismissDialog();
	}
}
