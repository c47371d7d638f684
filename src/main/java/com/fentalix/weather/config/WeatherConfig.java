/*
 * Mutable global timings in milliseconds: three-hour validity, thirty-minute refresh interval.
 */
package com.fentalix.weather.config;

public final class WeatherConfig {
	public static int validityPeriod = 3 * 60 * 60 * 1000;
	public static boolean debugEnabled = false;
	public static int refreshInterval = 30 * 60 * 1000;
}
