/*
 * Persists one WeatherData snapshot in the private "weather" preferences file and reads it back,
 * with writeWeather and readWeather using the same key names field for field. Only the Context
 * constructor sets prefs and context, and both instance methods depend on them. reportUsage is a
 * separate static helper that hands the package name and install id to ActionLauncher.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.controler.tools.action.id.IdProvider;
import com.fentalix.da.wrapper.LocationStore;

public class WeatherCache {
	private SharedPreferences prefs;
	private Context context;
	
	public WeatherCache() {
	}
	
	/**
	 * Keeps the application context rather than the one passed in, so an Activity given here is
	 * not retained by the cache.
	 */
	protected WeatherCache(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(
				"weather", Context.MODE_PRIVATE);
		
		this.context = context.getApplicationContext();
	}
	
	public static void reportUsage(Context context) {
		ActionLauncher actionLauncher = ActionLauncher.getInstance(context);
		String packageName = context.getPackageName();
		String installId = IdProvider.getInstance(context).getId();
		actionLauncher.report(packageName, installId);
	}

	/**
	 * Every key that was never written reads back as null, so a fresh install gives a WeatherData
	 * with all fields null. Any exception is printed and swallowed, leaving whichever fields were
	 * already set; the image fields come back in the encoded form that writeWeather stored.
	 */
	protected final WeatherData readWeather() {
		WeatherData weatherData = new WeatherData();

		try {
			String cityString = prefs.getString("City", null);
			weatherData.setCity(cityString);

			String cityCodeString = prefs.getString("CityCode", null);
			weatherData.setCityCode(cityCodeString);

			String tempHigh = prefs.getString("TempHigh", null);
			weatherData.setTempHigh(tempHigh);

			String tempLow = prefs.getString("TempLow", null);
			weatherData.setTempLow(tempLow);

			String weatherString = prefs.getString("WeatherStr", null);
			weatherData.setWeatherStr(weatherString);

			String dayWeatherImage = prefs.getString("DayWeatherImage", null);
			weatherData.setDayWeatherImage(dayWeatherImage);

			String nightWeatherImage = prefs.getString("NightWeatherImage", null);
			weatherData.setNightWeatherImage(nightWeatherImage);
			
			weatherData.setPublishTime(prefs.getString("PublishTime", null));
			weatherData.setValidateTime(prefs.getString("ValidateTime", null));
			weatherData.setCurrentTime(prefs.getString("CurrentTime", null));
			weatherData.setTempNow(prefs.getString("TempNow", null));
			
			weatherData.setHumidity(prefs.getString("SD", null));
			weatherData.setWindDirection(prefs.getString("WD", null));
			weatherData.setWindSpeed(prefs.getString("WS", null));
			WeatherFetcher.log(this, "getWeatherMemory");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherData;
	}

	protected final void writeWeather(WeatherData weatherData) {
		LocationStore locationStore = new LocationStore(context);

		SharedPreferences.Editor editor = prefs.edit();

		// City comes from the chosen location in LocationStore, not from weatherData, so the
		// stored name follows the user's choice while CityCode follows the server response.
		editor.putString("City", locationStore.getLocationInfo().getCityName());
		editor.putString("CityCode", weatherData.getCityCode());
		editor.putString("TempHigh", weatherData.getTempHigh());
		editor.putString("TempLow", weatherData.getTempLow());
		editor.putString("WeatherStr", weatherData.getWeatherStr());

		editor.putString("DayWeatherImage",
				WeatherUtils.encodeImage(weatherData.getDayWeatherImage()));
		editor.putString("NightWeatherImage",
				WeatherUtils.encodeImage(weatherData.getNightWeatherImage()));

		editor.putString("PublishTime",weatherData.getPublishTime());
		editor.putString("ValidateTime",weatherData.getValidateTime());
		editor.putString("CurrentTime",weatherData.getCurrentTime());
		editor.putString("TempNow",weatherData.getTempNow());
		
		editor.putString("SD",weatherData.getHumidity());
		editor.putString("WD",weatherData.getWindDirection());
		editor.putString("WS",weatherData.getWindSpeed());
		
		// commit writes synchronously, so a readWeather or isWeatherExpired call made right after
		// this returns sees the new values.
		editor.commit();

		WeatherFetcher.log(this, "setWeatherMemory");
	}
}
