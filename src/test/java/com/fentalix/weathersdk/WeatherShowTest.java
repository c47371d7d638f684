/*
 * Robolectric tests of how weathersdk MainActivity shows and refreshes the weather. The server is
 * a StubServer rooted at a temporary directory, and serve writes the JSON answers it gives for a
 * city code. A test picks a city through AttributeReader.setCity or presses a button, and
 * waitForShows counts "show_weather_action_on" broadcasts to know that a refresh has ended.
 * Results are read from the activity's text views and from the "weather" SharedPreferences cache.
 * Tests change the static WeatherConfig.validityPeriod, and tearDown restores the value captured
 * when the test instance was created.
 */
package com.fentalix.weathersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.stub.StubServer;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.util.AttributeReader;
import com.fentalix.weather.config.WeatherConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * weathersdk.MainActivity: the weather of the chosen city, fetched from the stand-in weather
 * server, and its refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherShowTest {
	private Application app;
	private File root;
	private StubServer server;
	private MainActivity activity;
	private final AtomicInteger shown = new AtomicInteger();
	/**
	 * JUnit creates a new instance for each test, so this captures the period before any test
	 * changes it.
	 */
	private final int validityPeriod = WeatherConfig.validityPeriod;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		root = Files.createTempDirectory("weather").toFile();
		server = new StubServer(root).start();
		// setCity needs the city database loaded, so the tests wait for it first.
		WeatherAddCityTest.waitForCityDatabase(app);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				shown.incrementAndGet();
			}
		}, new IntentFilter("show_weather_action_on"));
		// The activity is built after the server and receiver are in place, so its refreshes are
		// answered and counted.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		WeatherConfig.validityPeriod = validityPeriod;
		server.stop();
	}

	/** The answers of the weather server for one city code; sk null leaves that one out. */
	private void serve(String code, String weather, String temp1, String temp2, String sk)
			throws Exception {
		// This writes the forecast answer under data/cityinfo. For example, serve("101020100",
		// "多云", "5℃", "-3℃", "3") writes data/cityinfo/101020100.html with temp1 "5℃" and temp2
		// "-3℃".
		write("data/cityinfo/" + code + ".html", "{\"weatherinfo\":{\"city\":\"x\",\"cityid\":\""
				+ code + "\",\"temp1\":\"" + temp1 + "\",\"temp2\":\"" + temp2 + "\",\"weather\":\""
				+ weather + "\",\"img1\":\"d1.gif\",\"img2\":\"n2.gif\",\"ptime\":\"08:00\"}}");
		// With sk null, no data/sk file is written; the tests use this to make a fetch fail.
		if (sk != null) {
			write("data/sk/" + code + ".html", "{\"weatherinfo\":{\"temp\":\"" + sk
					+ "\",\"WD\":\"北风\",\"WS\":\"3级\",\"SD\":\"60%\"}}");
		}
	}

	private void write(String path, String text) throws Exception {
		File file = new File(root, path);
		// Parent directories are created so the first write into data/cityinfo or data/sk works.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private String text(String id) {
		return ((TextView) activity.findViewById(ResourceLookup.getViewId(activity, id)))
				.getText().toString();
	}

	private void click(String id) {
		activity.findViewById(ResourceLookup.getViewId(activity, id)).performClick();
	}

	/** Waits until `count` refreshes have ended with "show_weather_action_on". */
	private void waitForShows(int count) throws InterruptedException {
		// The wait lasts at most about five seconds. The extra idle lets UI updates posted
		// alongside the broadcast land, and the exact assertEquals also fails on extra refreshes.
		for (int i = 0; i < 500 && shown.get() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, shown.get());
	}

	private SharedPreferences cache() {
		return app.getSharedPreferences("weather", Context.MODE_PRIVATE);
	}

	@Test
	public void showsTheWeatherOfTheChosenCity() throws Exception {
		serve("101020100", "多云", "5℃", "-3℃", "3");

		AttributeReader.getInstance(app).setCity("上海", "101020100");
		waitForShows(1);

		assertEquals("上海", text("textView1"));
		assertEquals("多云", text("textView2"));
		assertEquals("北风", text("textView3"));
		assertEquals("3", text("textView4"));
		assertNotNull(((ImageView) activity.findViewById(ResourceLookup.getViewId(activity,
				"imageView1"))).getDrawable());
		// temp1 is the higher one here
		assertEquals("5", cache().getString("TempHigh", null));
		// The cache stores the temperatures without the ℃ sign: "5℃" becomes "5".
		assertEquals("-3", cache().getString("TempLow", null));
	}

	@Test
	public void refreshFetchesAgainOnlyOnceTheWeatherHasExpired() throws Exception {
		serve("101020100", "多云", "-1℃", "6℃", "3");
		// A period of 0 makes the first weather count as expired at once.
		WeatherConfig.validityPeriod = 0;
		AttributeReader.getInstance(app).setCity("上海", "101020100");
		waitForShows(1);
		assertEquals("3", text("textView4"));
		// Here temp2 "6℃" is the higher one and is stored as TempHigh, so high and low follow the
		// values, not the field order.
		assertEquals("6", cache().getString("TempHigh", null));

		// expired: the refresh button fetches the new answer
		serve("101020100", "小雨", "-1℃", "6℃", "7");
		// 10 * 60 * 1000 ms is ten minutes. The test expects this click still to fetch, and the
		// weather it stores to stay valid for the two clicks below.
		WeatherConfig.validityPeriod = 10 * 60 * 1000;
		click("button3");
		waitForShows(2);
		assertEquals("小雨", text("textView2"));
		assertEquals("7", text("textView4"));

		// still valid: refresh and update show the cached weather without fetching
		serve("101020100", "晴", "-1℃", "6℃", "9");
		click("button3");
		click("button2");
		// Each of the two clicks ends in its own show, which brings the count to 4.
		waitForShows(4);
		// The sleep and idle give any fetch time to land, so unchanged texts show that none
		// happened.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小雨", text("textView2"));
		assertEquals("7", text("textView4"));
	}

	@Test
	public void aFailedFetchKeepsTheCachedWeather() throws Exception {
		serve("101020100", "多云", "5℃", "-3℃", "3");
		WeatherConfig.validityPeriod = 0;
		AttributeReader.getInstance(app).setCity("上海", "101020100");
		waitForShows(1);

		// no current conditions for Beijing: nothing of its forecast is stored
		serve("101010100", "晴", "9℃", "1℃", null);
		AttributeReader.getInstance(app).setCity("北京", "101010100");
		waitForShows(2);
		// The failed fetch left the cache on Shanghai's code.
		assertEquals("101020100", cache().getString("CityCode", null));
		assertEquals("多云", text("textView2"));
		assertEquals("3", text("textView4"));
	}

	@Test
	public void anotherCityIsFetchedWhileTheCachedWeatherIsStillValid() throws Exception {
		serve("101020100", "多云", "5℃", "-3℃", "3");
		serve("101010100", "晴", "9℃", "1℃", null);
		AttributeReader.getInstance(app).setCity("上海", "101020100");
		waitForShows(1);
		// Beijing's first fetch fails, so the cache still holds Shanghai
		AttributeReader.getInstance(app).setCity("北京", "101010100");
		waitForShows(2);
		assertEquals("101020100", cache().getString("CityCode", null));

		// Beijing now has current conditions. The refresh fetches it while Shanghai's cached
		// weather is still within the default period, because the cache holds another city.
		serve("101010100", "晴", "9℃", "1℃", "8");
		click("button3");
		waitForShows(3);
		assertEquals("北京", text("textView1"));
		assertEquals("晴", text("textView2"));
		assertEquals("101010100", cache().getString("CityCode", null));
	}

	@Test
	public void theScheduledAlarmAndANetworkComingUpUpdateTheWeather() throws Exception {
		serve("101280601", "阴", "20℃", "26℃", "24");
		WeatherConfig.validityPeriod = 0;
		AttributeReader.getInstance(app).setCity("深圳", "101280601");
		waitForShows(1);

		// MainActivity's init started the repeating update
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		// The scheduled alarms are scanned for the one whose PendingIntent carries the update
		// action; if several match, the last one wins.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app
				.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if ("define_weather_updatetime_action_on".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				alarm = a;
			}
		}
		serve("101280601", "阴", "20℃", "26℃", "25");
		// Sending the PendingIntent stands in for the alarm firing.
		alarm.operation.send();
		waitForShows(2);
		assertEquals("25", cache().getString("TempNow", null));

		serve("101280601", "阴", "20℃", "26℃", "26");
		// The connectivity broadcast is sent by its action string.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitForShows(3);
		assertEquals("26", cache().getString("TempNow", null));
	}

	@Test
	public void aNetworkChangeOnADeviceWithoutAMobileRadio() throws Exception {
		serve("101280601", "阴", "20℃", "26℃", "24");
		WeatherConfig.validityPeriod = 0;
		AttributeReader.getInstance(app).setCity("深圳", "101280601");
		waitForShows(1);

		// no mobile network info at all, Wi-Fi disconnected: nothing to update on
		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile network info is set to null; the test expects this broadcast to bring no refresh,
		// so the count stays at 1.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown.get());

		// Wi-Fi coming up updates the weather
		serve("101280601", "阴", "20℃", "26℃", "25");
		// Wi-Fi is reported as connected, and the next connectivity broadcast refreshes the
		// weather.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
						0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitForShows(2);
		assertEquals("25", cache().getString("TempNow", null));
	}
}
