package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.TextItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * The cached weather and its temperature now as text.
 */
public class WeatherSummaryItem extends TextItem {

	public WeatherSummaryItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "weather";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		String weather = Infos.weather(context, "WeatherStr");
		String temp = Infos.weather(context, "TempNow");
		if (weather != null) {
			setText(temp == null ? weather : weather + " " + temp);
		}
	}
}
