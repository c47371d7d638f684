/*
 * Handles the GPS-success broadcast for AddCityActivity by copying AttributeReader's current city
 * name into both the current-city label and the located-city label.
 */
package com.fentalix.weathersdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fentalix.util.AttributeReader;
import com.fentalix.tool.ResourceLookup;

/**
 * GpsReceiver监听在天气SDK定位成功之后的回调，跟AddCityActivity进行交互
 * 
 * 
 */

class GpsReceiver extends BroadcastReceiver {

	private AddCityActivity activity;

	GpsReceiver(AddCityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("module_location_gps_success")) {
			// locateCityText is only assigned here, so it is looked up again on each broadcast and
			// stays null until the first one arrives.
			activity.locateCityText = (TextView) activity.findViewById(ResourceLookup
					.getId(activity.context, "locateCity"));
			activity.currentCityText.setText(AttributeReader.getInstance(context).getCurrentCity().getName());
			activity.locateCityText.setText(AttributeReader.getInstance(context).getCurrentCity().getName());
		}
		
	}

}
