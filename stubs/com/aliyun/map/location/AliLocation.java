/*
 * Stand-in for one fix of the Aliyun map location SDK (com.aliyun.map.location), which can't be
 * had here: carries the city name found for an android.location.Location.
 */
package com.aliyun.map.location;

public class AliLocation {
	private final String cityInfo;

	AliLocation(String cityInfo) {
		this.cityInfo = cityInfo;
	}

	/** The city of the fix, or null when no address was asked for or none was found. */
	public String getCityInfo() {
		return cityInfo;
	}
}
