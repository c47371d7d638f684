/*
 * Holds the saved location as four strings: city name, position id, region and update time.
 * CityLocator fills the name, the id and the time, writing the time as epoch milliseconds in
 * decimal.
 */
package com.fentalix.weather.location;

public final class LocationInfo {
	private String cityName;
	private String posId;
	private String region;
	private String updateTime;

	public final String getCityName() {
		return this.cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getPosId() {
		return this.posId;
	}

	public final void setPosId(String posId) {
		this.posId = posId;
	}

	public final String getRegion() {
		return this.region;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getUpdateTime() {
		return this.updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
