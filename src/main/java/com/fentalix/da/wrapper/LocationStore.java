/*
 * Saves and restores the last located city's name, position id, region and update time as four
 * strings in a private preferences file; getLocationInfo builds a new LocationInfo on each call,
 * so edits to it are not stored until saveLocationInfo is called.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.weather.location.LocationInfo;

/**
 * Keeps the last located city in the "location_info" preferences.
 */
public class LocationStore {
	private final SharedPreferences prefs;

	public LocationStore(Context context) {
		this.prefs = context.getSharedPreferences("location_info", Context.MODE_PRIVATE);
	}

	/**
	 * Fields never saved are null.
	 */
	public LocationInfo getLocationInfo() {
		LocationInfo info = new LocationInfo();
		info.setCityName(this.prefs.getString("city_name", null));
		info.setPosId(this.prefs.getString("pos_id", null));
		info.setRegion(this.prefs.getString("region", null));
		info.setUpdateTime(this.prefs.getString("update_time", null));
		return info;
	}

	public void saveLocationInfo(LocationInfo info) {
		// All four keys go in one commit, which writes synchronously; a null field removes its
		// key, so it reads back as null.
		this.prefs.edit().putString("city_name", info.getCityName())
				.putString("pos_id", info.getPosId()).putString("region", info.getRegion())
				.putString("update_time", info.getUpdateTime()).commit();
	}
}
