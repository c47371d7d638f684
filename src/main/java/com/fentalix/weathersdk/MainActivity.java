/*
 * Main weather screen. onCreate binds the views and buttons by resource name, initialises
 * AttributeReader, sets the WeatherConfig values and wires the choose-city, update and refresh
 * buttons. showWeather reads the current WeatherData from AttributeReader and fills the labels and
 * the icon, and it runs on every window focus change. The weather receiver is registered in
 * onResume and unregistered in onDestroy.
 */
package com.fentalix.weathersdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.util.AttributeReader;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.weather.config.WeatherConfig;
import com.fentalix.weather.weatherIf.WeatherData;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	// 界面元素
	private TextView cityView;
	private TextView conditionView;
	private TextView windView;
	private TextView temperatureView;
	private ImageView weatherIconView;

	private Button chooseCityButton;
	private Button updateButton;
	private Button refreshButton;

	private WeatherData weatherInfo;
	Context context;

	private BroadcastReceiver weatherReceiver = new WeatherBroadcastReceiver(
			this);

	/**
	 * Returns the id-th file name that AssetManager.list gives for the directory, decoded as a
	 * bitmap; for example, id 3 opens the fourth listed file. Returns null on an IO error or if
	 * memory runs out while decoding.
	 */
	public static Drawable getDrawable(Context ctx, String directory, int id) {
		Drawable drawable = null;
		try {
			final AssetManager am = ctx.getAssets();
			final String[] names = am.list(directory);
			final InputStream is = ctx.getAssets().open(
					directory + "/" + names[id]);
			drawable = new BitmapDrawable(BitmapFactory.decodeStream(is));
			is.close();
		} catch (OutOfMemoryError ex) {
			drawable = null;
		} catch (IOException ex) {
			drawable = null;
		}
		return drawable;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "weather_main"));
		context = this;

		cityView = (TextView) this.findViewById(ResourceLookup.getId(this,
				"textView1"));
		conditionView = (TextView) this.findViewById(ResourceLookup.getId(this,
				"textView2"));
		windView = (TextView) this.findViewById(ResourceLookup.getId(this,
				"textView3"));
		temperatureView = (TextView) this.findViewById(ResourceLookup.getId(this,
				"textView4"));
		weatherIconView = (ImageView) this.findViewById(ResourceLookup.getId(this,
				"imageView1"));

		chooseCityButton = (Button) this.findViewById(ResourceLookup.getId(this,
				"button1"));
		updateButton = (Button) this.findViewById(ResourceLookup.getId(this, "button2"));
		refreshButton = (Button) this.findViewById(ResourceLookup.getId(this, "button3"));

		// The singleton is initialised before any listener can call update or refresh on it.
		AttributeReader.getInstance(this).init(this);
		WeatherConfig.debugEnabled = false;
		WeatherConfig.refreshInterval = 1000;
		// 10 * 60 * 1000 = 600000 ms, which is ten minutes.
		WeatherConfig.validityPeriod = 10 * 60 * 1000;
		chooseCityButton.setOnClickListener(new AddCityClickListener(this));
		updateButton.setOnClickListener(new UpdateClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(weatherReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter weatherRefreshFilter = new IntentFilter();
		weatherRefreshFilter.addAction("show_weather_action_on");
		registerReceiver(weatherReceiver, weatherRefreshFilter);
	}

	/**
	 * Runs when focus is gained and when it is lost, so coming back from AddCityActivity redraws
	 * the screen with the newly chosen city.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		showWeather();
	}

	public void showWeather() {
		weatherInfo = AttributeReader.getInstance(this)
				.getWeather(this);
		cityView.setText(weatherInfo.getCity());
		conditionView.setText(weatherInfo.getWeatherStr());
		windView.setText(weatherInfo.getWindDirection());
		temperatureView.setText(weatherInfo.getTempNow());
		String weatherIcon = weatherInfo.getDayWeatherImage();
		// The icon string is parsed as an index into the "weather" asset folder, so "2" selects
		// the third listed file. A non-numeric value or a bad index throws inside the try, and the
		// old icon then stays in place.
		if (weatherIcon != null && !weatherIcon.equals("")) {
			int weatherIconId = 0;
			try{
				weatherIconId = Integer.parseInt(weatherIcon);
			
				weatherIconView.setImageDrawable(getDrawable(this, "weather",
						weatherIconId));
			} catch(Exception e) {
				
			}
		}

	}

}
