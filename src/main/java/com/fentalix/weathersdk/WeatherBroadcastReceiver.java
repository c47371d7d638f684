package com.fentalix.weathersdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity while it is resumed: shows the weather again each time a refresh
 * ends with "show_weather_action_on".
 */
final class WeatherBroadcastReceiver extends BroadcastReceiver {
	private MainActivity activity;

	WeatherBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("show_weather_action_on".equals(intent.getAction())) {
			activity.showWeather();
		}
	}

}
