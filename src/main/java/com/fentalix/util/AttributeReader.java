package com.fentalix.util;

import android.content.Context;
import android.content.Intent;

import com.fentalix.da.wrapper.LocationStore;
import com.fentalix.model.bean.City;
import com.fentalix.weather.location.LocationCallback;
import com.fentalix.weather.location.LocationController;
import com.fentalix.weather.location.LocationInfo;
import com.fentalix.weather.weatherIf.WeatherData;
import com.fentalix.weather.weatherIf.WeatherManager;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads typed attributes of the current start tag of a theme's XML. A required attribute that is
 * missing throws IllegalArgumentException; an optional one gives the default.
 *
 * Its instance is the weather SDK that the weathersdk screens use: the chosen city, the hot
 * cities, locating and the weather of the chosen city.
 */
public class AttributeReader {
	private static AttributeReader instance;
	private Context context;
	private WeatherManager weatherManager;
	private LocationController locationController;

	/**
	 * One instance per application. The city database is loaded on the location controller's
	 * thread, and getCities and queryCityCode wait for that thread.
	 */
	public static synchronized AttributeReader getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			AttributeReader reader = new AttributeReader();
			reader.context = appContext;
			reader.weatherManager = new WeatherManager(appContext);
			reader.locationController = new LocationController(appContext);
			// The weather follows a location change through WeatherReceiver, which gets the
			// "module_location_changed" broadcast sent before this callback.
			reader.locationController.setCallback(new LocationCallback() {
				@Override
				public void onLocationChanged() {
				}
			});
			instance = reader;
		}
		return instance;
	}

	/**
	 * Starts the scheduled weather update and locates when no city has been stored yet.
	 */
	public void init(Context context) {
		weatherManager.startUpdateAlarm();
		locationController.getLocationService().locateIfNeeded(context);
	}

	/** The hot cities, each a HotCity, in database order. */
	public List getCities() {
		return locationController.getHotCities();
	}

	/** The stored city; its name and code are null before one is chosen or located. */
	public City getCurrentCity() {
		LocationInfo info = new LocationStore(context).getLocationInfo();
		return new City(info.getCityName(), info.getPosId());
	}

	/** The weather code of the city or district so named, or null when the database has none. */
	public String queryCityCode(String cityName) {
		return locationController.getPosId(cityName);
	}

	/**
	 * Stores the chosen city and announces the change, which updates the weather.
	 */
	public void setCity(String cityName, String cityCode) {
		LocationInfo info = new LocationInfo();
		info.setCityName(cityName);
		info.setPosId(cityCode);
		info.setUpdateTime(Long.toString(System.currentTimeMillis()));
		new LocationStore(context).saveLocationInfo(info);
		context.sendBroadcast(new Intent("module_location_changed"));
	}

	public void startLocation(Context context) {
		locationController.getLocationService().locate(context);
	}

	/** Shows the cached weather while it is valid, else fetches it. */
	public void refresh() {
		weatherManager.showWeather();
	}

	public void update() {
		updateWeather();
	}

	/** Fetches the weather of the stored city on a new thread. */
	public void updateWeather() {
		weatherManager.refresh(getCurrentCity().getCode());
	}

	public WeatherData getWeather(Context context) {
		return weatherManager.loadWeather(context);
	}

	public void onNetworkConnected(Context context) {
		locationController.getLocationService().locateIfNeeded(context);
		updateWeather();
	}

	public static String readAttribute(XmlPullParser parser, String name, boolean required) {
		String value = parser.getAttributeValue(null, name);
		if (value == null && required) {
			throw new IllegalArgumentException("missing attribute " + name + " in <" + parser.getName() + ">");
		}
		return value;
	}

	public static String readString(XmlPullParser parser, String name, boolean required) {
		return readAttribute(parser, name, required);
	}

	public static String readString(XmlPullParser parser, String name, boolean required, String def) {
		String value = readAttribute(parser, name, required);
		return value == null ? def : value;
	}

	public static int readInt(XmlPullParser parser, String name, boolean required, int def) {
		String value = readAttribute(parser, name, required);
		return value == null ? def : Integer.parseInt(value.trim());
	}

	public static float readFloat(XmlPullParser parser, String name, boolean required, float def) {
		String value = readAttribute(parser, name, required);
		return value == null ? def : Float.parseFloat(value.trim());
	}
}
