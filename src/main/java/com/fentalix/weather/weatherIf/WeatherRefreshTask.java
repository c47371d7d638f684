/*
 * Runs one weather refresh on its own thread: it fetches only when the city is in "city.db", the
 * cache is expired and ActionLauncher reports availability, then broadcasts whether or not a fetch
 * ran, so the UI redraws.
 */
package com.fentalix.weather.weatherIf;

import android.content.Intent;
import android.os.Looper;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.weather.location.CityDatabase;

final class WeatherRefreshTask implements Runnable {
	private WeatherManager manager;

	WeatherRefreshTask(WeatherManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// Gives this new thread a Looper, which the toast in WeatherFetcher.update needs.
		Looper.prepare();
		CityDatabase cityDatabase = new CityDatabase(manager.context, "city.db");

		if (cityDatabase.hasCity(manager.cityCode)
				&& manager.isWeatherExpired()
				&& ActionLauncher.isAvailable(manager.context)) {
			WeatherFetcher fetcher = new WeatherFetcher(manager.context,
					manager.cityCode);
			fetcher.update();
		}

		Intent intent = new Intent("show_weather_action_on");
		manager.context.sendBroadcast(intent);
	}
}
