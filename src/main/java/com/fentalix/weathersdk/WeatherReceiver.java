/*
 * Reacts to three broadcasts. The update-time action and the location-changed action both run
 * AttributeReader.updateWeather. A connectivity change checks Wi-Fi first and then mobile data,
 * logs each state through WeatherFetcher and calls onNetworkConnected when either one is
 * connected.
 */
package com.fentalix.weathersdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.fentalix.util.AttributeReader;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.weather.weatherIf.WeatherFetcher;

public class WeatherReceiver extends BroadcastReceiver {
	/**
	 * Fetched again from the context on every connectivity broadcast.
	 */
	private ConnectivityManager connectivityManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Both actions trigger the same update; any exception is printed and the receiver
		// returns normally.
		if (action.equals("define_weather_updatetime_action_on")
				|| action.equals("module_location_changed")) {
			try {
				AttributeReader.getInstance(context)
						.updateWeather();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			State wifiState = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			// For example, when Wi-Fi is connected the receiver logs wifi_success, notifies
			// AttributeReader once and never looks at mobile data.
			if (State.CONNECTED == wifiState) {
				WeatherFetcher.log(this, 
						context.getString(ResourceLookup.getStringId(context,
						"wifi_success")));
				AttributeReader.getInstance(context).onNetworkConnected(context);
			} else {
				// States such as CONNECTING log nothing here but still fall through to the mobile
				// check.
				if (State.DISCONNECTED == wifiState) {
					WeatherFetcher.log(this, 
							context.getString(ResourceLookup.getStringId(context,
							"wifi_failed")));
				}
				// Mobile data is only checked when Wi-Fi is not connected; a device without a
				// mobile radio has no network info for it.
				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				// A null state matches neither branch below, so nothing is logged and nothing is
				// notified.
				State mobileState = mobileInfo == null ? null : mobileInfo.getState();
				if (State.CONNECTED == mobileState) {
					WeatherFetcher.log(this, 
							context.getString(ResourceLookup.getStringId(context,
							"gprs_success")));
					AttributeReader.getInstance(context).onNetworkConnected(context);
				} else if (State.DISCONNECTED == mobileState) {
					WeatherFetcher.log(this, 
							context.getString(ResourceLookup.getStringId(context,
							"gprs_failed")));
				}
			}
		}
	}
}
