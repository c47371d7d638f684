/*
 * Mutable holder for one weather snapshot with every field a String, filled by WeatherFetcher from
 * two server responses and copied to and from preferences by WeatherCache. Fields never set stay
 * null, and readers such as isWeatherExpired must allow for that.
 */
package com.fentalix.weather.weatherIf;

public final class WeatherData {
	private String city;
	private String cityCode;
	/**
	 * tempHigh and tempLow hold WeatherUtils.parseTemp output, ordered by
	 * WeatherUtils.isFirstHigher in WeatherFetcher rather than by the JSON key they came from.
	 */
	private String tempHigh;
	private String tempLow;
	private String tempNow;
	private String weatherStr;
	/**
	 * Holds the server's img1 value after a fetch but the WeatherUtils.encodeImage form once read
	 * back from the cache; nightWeatherImage behaves the same way.
	 */
	private String dayWeatherImage;
	private String nightWeatherImage;
	private String publishTime;
	/**
	 * validateTime and currentTime are epoch milliseconds as decimal text; validateTime is the
	 * fetch time plus WeatherConfig.validityPeriod and is parsed with Long.parseLong when expiry
	 * is checked.
	 */
	private String validateTime;
	private String currentTime;
	
	/**
	 * The three fields below are stored under the short keys SD, WD and WS, the same names the
	 * current-conditions JSON uses.
	 */
	private String humidity;
	private String windDirection;
	private String windSpeed;
	
	public final String getCity() {
		return this.city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getCityCode() {
		return this.cityCode;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public final String getTempHigh() {
		return this.tempHigh;
	}

	public final void setTempHigh(String tempHigh) {
		this.tempHigh = tempHigh;
	}

	public final String getTempLow() {
		return this.tempLow;
	}

	public final void setTempLow(String tempLow) {
		this.tempLow = tempLow;
	}
	
	public final String getTempNow() {
		return this.tempNow;
	}

	public final void setTempNow(String tempNow) {
		this.tempNow = tempNow;
	}

	public final String getWeatherStr() {
		return this.weatherStr;
	}

	public final void setWeatherStr(String weatherStr) {
		this.weatherStr = weatherStr;
	}

	public final String getDayWeatherImage() {
		return this.dayWeatherImage;
	}

	public final void setDayWeatherImage(String dayWeatherImage) {
		this.dayWeatherImage = dayWeatherImage;
	}

	public final String getNightWeatherImage() {
		return this.nightWeatherImage;
	}

	public final void setNightWeatherImage(String nightWeatherImage) {
		this.nightWeatherImage = nightWeatherImage;
	}
	
	public final String getPublishTime() {
		return publishTime;
	}

	public final void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public final String getValidateTime() {
		return validateTime;
	}

	public final void setValidateTime(String validateTime) {
		this.validateTime = validateTime;
	}

	public final String getCurrentTime() {
		return currentTime;
	}

	public final void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	
	public final String getHumidity() {
		return humidity;
	}

	public final void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public final String getWindDirection() {
		return windDirection;
	}

	public final void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public final String getWindSpeed() {
		return windSpeed;
	}

	public final void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}
	
}
