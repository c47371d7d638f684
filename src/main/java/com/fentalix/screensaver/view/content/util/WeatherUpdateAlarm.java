/*
 * Schedules a repeating RTC_WAKEUP alarm that broadcasts the define_weather_updatetime_action_on
 * intent, first at once and then every WeatherConfig.refreshInterval ms; stop cancels the same
 * pending intent.
 */
package com.fentalix.screensaver.view.content.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fentalix.weather.config.WeatherConfig;

public class WeatherUpdateAlarm {
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;

	/**
	 * The no-arg form leaves both fields null: stop then skips the cancel, and start needs the
	 * Context constructor.
	 */
	public WeatherUpdateAlarm() {
	}

	public WeatherUpdateAlarm(Context context) {
		Intent updateIntent = new Intent(
				"define_weather_updatetime_action_on");
		// The same action and request code 0 give the same PendingIntent each time, so stop also
		// cancels an alarm set by another instance.
		pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	public void start() {
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), WeatherConfig.refreshInterval,
				pendingIntent);
	}

	public void stop() {
		if (alarmManager != null) {
			alarmManager.cancel(pendingIntent);
		}
	}
}
