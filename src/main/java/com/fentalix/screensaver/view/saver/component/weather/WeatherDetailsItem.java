package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.TextItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * The cached weather's details as text: city, the day's low and high, humidity and wind.
 */
public class WeatherDetailsItem extends TextItem {

	public WeatherDetailsItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "weather";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		StringBuilder sb = new StringBuilder();
		String[] keys = { "City", "TempLow", "TempHigh", "SD", "WD", "WS" };
		for (String key : keys) {
			String value = Infos.weather(context, key);
			if (value != null) {
				sb.append(sb.length() > 0 ? " " : "").append(value);
			}
		}
		setText(sb.toString());
	}
}
