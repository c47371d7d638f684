/*
 * Receives LocationReceiver's changed-or-not verdict and, when the location changed, broadcasts
 * module_location_changed and then calls the controller's registered callback.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.content.Intent;

import com.fentalix.weather.weatherIf.WeatherFetcher;

public class LocationChangeNotifier {
	LocationController controller;
	private Context context;

	LocationChangeNotifier() {
	}

	LocationChangeNotifier(LocationController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	public void notifyLocationChanged(boolean changed) {
		WeatherFetcher.log(this, "判断位置是否改变");
		if (changed) {
			WeatherFetcher.log(this, "位置改变");
			Intent intent = new Intent(
					"module_location_changed");
			this.context.sendBroadcast(intent);
			
			// Called without a null check, so setCallback on the controller must run before a
			// change arrives.
			this.controller.callback.onLocationChanged();
		}
	}

}
