/*
 * Downloads weather for one city code from two endpoints and, only when both succeed, saves the
 * combined result through WeatherCache and shows a toast. update sets the order: fetchWeather
 * fills the daily forecast fields first, then fetchCurrentConditions adds the current temperature,
 * humidity and wind to the same weatherData instance. Only the Context constructor sets the fields
 * update needs.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fentalix.tool.ResourceLookup;
import com.fentalix.tool.ServerAddress;
import com.fentalix.weather.config.WeatherConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFetcher {
	private Context context;
	private String cityCode;
	private WeatherData weatherData;
	
	public WeatherFetcher() {
	}

	protected WeatherFetcher(Context context, String cityCode) {
		this.context = context;
		this.cityCode = cityCode;
		this.weatherData = new WeatherData();
	}

	/**
	 * Logs at info level under the tag "screen saver", prefixing the message with the caller's
	 * simple class name, as in "WeatherCache-setWeatherMemory".
	 */
	public static void log(Object source, String message) {
		Log.i("screen saver", source.getClass().getSimpleName() + "-"
				+ message);
	}

	/**
	 * Returns true only after every field below is set; a null body, a missing JSON key or any
	 * other exception gives false, possibly with some fields already filled. Line breaks are
	 * dropped when the body is joined before parsing.
	 */
	private boolean fetchWeather() {
		InputStream in = null;

		String getUrl = ServerAddress.of("http://www.weather.com.cn/data/cityinfo/" + this.cityCode + ".html");
		in = ScreenRegion.httpGet(getUrl);

		try {
			if (in != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String content = "";
				String line;
				while ((line = br.readLine()) != null) {
					content += line;
				}

				JSONObject json = new JSONObject(content);
				JSONObject weatherJson = json.getJSONObject("weatherinfo");
				
				String city = weatherJson.getString("city");
				this.weatherData.setCity(city);

				String cityCode = weatherJson.getString("cityid");
				this.weatherData.setCityCode(cityCode);

				String tempInfo1 = weatherJson.getString("temp1");
				String tempInfo2 = weatherJson.getString("temp2");
				// When isFirstHigher says temp1 is not the higher one, temp1 becomes the low and
				// temp2 the high; otherwise the roles swap, so the result does not depend on which
				// key holds which bound.
				if (!WeatherUtils.isFirstHigher(tempInfo1, tempInfo2)) {
					String tempLow = WeatherUtils.parseTemp(tempInfo1);
					this.weatherData.setTempLow(tempLow);

					String tempHigh = WeatherUtils.parseTemp(tempInfo2);
					this.weatherData.setTempHigh(tempHigh);

				} else {
					String tempLow = WeatherUtils.parseTemp(tempInfo2);
					this.weatherData.setTempLow(tempLow);

					String tempHigh = WeatherUtils.parseTemp(tempInfo1);
					this.weatherData.setTempHigh(tempHigh);
				}

				String weatherStr = weatherJson.getString("weather");
				this.weatherData.setWeatherStr(weatherStr);

				String dayString = weatherJson.getString("img1");
				this.weatherData.setDayWeatherImage(dayString);

				String nightString = weatherJson.getString("img2");
				this.weatherData.setNightWeatherImage(nightString);
				
				String publishTimeString = weatherJson.getString("ptime");
				this.weatherData.setPublishTime(publishTimeString);
				
				String currentTimeString = Long.toString(System.currentTimeMillis());
				this.weatherData.setCurrentTime(currentTimeString);
				
				// Validity is fetch time plus validityPeriod: at 1,000,000 ms with the default
				// 10,800,000 ms it is 11,800,000. The int period is added to a long, so the sum is
				// computed in long.
				String validateTimeString = Long.toString(System.currentTimeMillis()+ WeatherConfig.validityPeriod);
				this.weatherData.setValidateTime(validateTimeString);
				
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns false when the body is null; only IOException and JSONException are caught, so any
	 * other runtime exception propagates out of update.
	 */
	private boolean fetchCurrentConditions() {
		InputStream in = null;

		String getUrl = ServerAddress.of("http://www.weather.com.cn/data/sk/" + this.cityCode + ".html");
		in = ScreenRegion.httpGet(getUrl);
		if (in != null) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				
				String content = "";
				String line;
				while ((line = br.readLine()) != null) {
					content += line;
				}

				JSONObject json = new JSONObject(content);
				JSONObject currentConditions = json.getJSONObject("weatherinfo");
				
				String currentTemp = currentConditions.getString("temp");
				this.weatherData.setTempNow(currentTemp);
				
				String sd = currentConditions.getString("SD");
				this.weatherData.setHumidity(sd);
				
				String wd = currentConditions.getString("WD");
				this.weatherData.setWindDirection(wd);
				
				String ws = currentConditions.getString("WS");
				this.weatherData.setWindSpeed(ws);
				
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public void update() {
		// The && short-circuits, so the current-conditions request is made only after the forecast
		// succeeds; if either fails nothing is cached and no toast appears.
		if (fetchWeather() && fetchCurrentConditions()) {
			new WeatherCache(this.context).writeWeather(this.weatherData);
			
			// Toast needs a Looper on the calling thread, which WeatherRefreshTask prepares before
			// calling update.
			Toast.makeText(context, context.getString(ResourceLookup.getStringId(context, "weather_weather_success")), Toast.LENGTH_SHORT).show();
		}
	}
}
