/*
 * Rating prompt that updates the open_screensaver_time count in aboutPrefs. Accepting reports
 * usage through WeatherCache and stores 50, which is past the last multiple of 7 that FileCache
 * prompts on. Declining stores openTime + 1, so declining at 14 stores 15.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.view.tools.view.InstallDialog;
import com.fentalix.weather.weatherIf.WeatherCache;

final class RateDialog extends InstallDialog {
	private final Context context;
	private final SharedPreferences aboutPrefs ;
	private final int  openTime;

	RateDialog(Context con, String title, String mess,
			String positionstr, String negativestr, Context context,SharedPreferences aboutPrefs,int openTime) {
		super(con, title, mess, positionstr, negativestr);
		this.context = context;
		this.aboutPrefs = aboutPrefs;
		this.openTime =openTime;
	}

	@Override
	public void positiveEvent() {
		WeatherCache.reportUsage(context);
		dismiss();
		SharedPreferences.Editor editor = aboutPrefs.edit();
		editor.putInt("open_screensaver_time",50);
		editor.commit();
	}

	@Override
	public void negativeEvent() {
		dismiss();
		SharedPreferences.Editor editor = aboutPrefs.edit();
		editor.putInt("open_screensaver_time",openTime+1);
		editor.commit();
	}
}
