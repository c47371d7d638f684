/*
 * Robolectric tests of the three ways AddCityActivity chooses a city: name search, the hot-city
 * grid, and a GPS fix resolved by the FixedGeocoder shadow. Further tests cover the city database
 * right after start and the file helpers of CityLocator. setUp starts a StubServer, waits for the
 * AttributeReader city database, and registers a receiver that counts city changes and weather
 * refreshes. tearDown waits for both counts to match and then asserts it, so in every test each
 * city change must end in a finished refresh. The chosen city is checked on the "current_cityname"
 * view and in LocationStore.
 */
package com.fentalix.weathersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentalix.da.wrapper.LocationStore;
import com.fentalix.stub.StubServer;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.util.AttributeReader;
import com.fentalix.weather.config.WeatherConfig;
import com.fentalix.weather.location.CityLocator;
import com.fentalix.weather.location.LocationInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * AddCityActivity: search a city by name, the hot-city grid, locating by a GPS fix.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAddCityTest {
	/** Answers every address lookup with the addresses a test gives. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		/**
		 * The field is static and survives between tests, so each geocoder test sets it itself.
		 * The empty default means a lookup finds no address.
		 */
		static List<Address> found = Collections.emptyList();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates and maxResults are ignored; every lookup gets the same list.
			return found;
		}
	}

	private Application app;
	private StubServer server;
	private AddCityActivity activity;
	/**
	 * changes counts "module_location_changed" broadcasts and refreshes counts
	 * "show_weather_action_on" broadcasts.
	 */
	private final AtomicInteger changes = new AtomicInteger();
	private final AtomicInteger refreshes = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Choosing a city starts a weather fetch: it must reach the stand-in (here: empty) server.
		server = new StubServer(Files.createTempDirectory("weather").toFile()).start();
		waitForCityDatabase(app);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				("module_location_changed".equals(intent.getAction()) ? changes : refreshes)
						.incrementAndGet();
			}
		}, filter("module_location_changed", "show_weather_action_on"));
	}

	@After
	public void tearDown() throws InterruptedException {
		// every city change starts a weather refresh: let it end while the server is up
		for (int i = 0; i < 500 && refreshes.get() < changes.get(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(changes.get(), refreshes.get());
		// The static debug flag set by locatingPicksTheCityOfTheFix is reset so it does not carry
		// into later tests.
		WeatherConfig.debugEnabled = false;
		// The server stops only after the refreshes have caught up, so no fetch is left without a
		// server.
		server.stop();
	}

	private static IntentFilter filter(String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		return filter;
	}

	/** The city database loads on the location controller's thread. */
	static void waitForCityDatabase(Context context) throws InterruptedException {
		// getCities throws NullPointerException until the database is loaded, so the call is
		// retried every 10 ms up to 500 times; after that an AssertionError fails the test. The
		// method is package-private and static, so WeatherShowTest reuses it.
		for (int i = 0; i < 500; i++) {
			try {
				AttributeReader.getInstance(context).getCities();
				return;
			} catch (NullPointerException notYet) {
				Thread.sleep(10);
			}
		}
		throw new AssertionError("city database not loaded");
	}

	private View view(String name) {
		return activity.findViewById(ResourceLookup.getViewId(activity, name));
	}

	private String currentCity() {
		return ((TextView) view("current_cityname")).getText().toString();
	}

	private void waitForCurrentCity(String expected) throws InterruptedException {
		// The chosen city arrives asynchronously, so this polls for about five seconds, idling the
		// main looper each round. The final assertEquals reports the last value seen.
		for (int i = 0; i < 500 && !expected.equals(currentCity()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(expected, currentCity());
	}

	private void search(String name) {
		((EditText) view("edittext")).setText(name);
		view("ibsearch").performClick();
		// One idle lets the click's toast and city change land before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchByNameSelectsTheCity() throws Exception {
		activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();

		search("上海");

		assertEquals("上海", currentCity());
		LocationInfo stored = new LocationStore(app).getLocationInfo();
		assertEquals("上海", stored.getCityName());
		assertEquals("101020100", stored.getPosId());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("上海"));
		// a district is found under its own name, a city also under its parent column
		assertEquals("101010200", AttributeReader.getInstance(app).queryCityCode("海淀"));
	}

	@Test
	public void emptyOrUnknownNameKeepsTheCity() throws Exception {
		// The city is set before the activity is built, so it is shown from the start.
		AttributeReader.getInstance(app).setCity("杭州", "101210101");
		activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		assertEquals("杭州", currentCity());

		// A name of only spaces counts as empty input.
		search("  ");
		assertEquals("尚未输入城市，请输入后再查询", ShadowToast.getTextOfLatestToast());

		search("不存在");
		assertEquals("没有查询到你输入的城市，请确认后重新输入", ShadowToast.getTextOfLatestToast());

		// Neither failed search changes the shown city or the stored code.
		assertEquals("杭州", currentCity());
		assertEquals("101210101", new LocationStore(app).getLocationInfo().getPosId());
	}

	@Test
	public void hotCitiesAreListedAndOneIsPicked() throws Exception {
		activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		GridView grid = (GridView) view("gv_default_city");

		assertEquals(6, grid.getAdapter().getCount());
		// The cell for position 1 is built straight from the adapter to read its label.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("上海", ((TextView) cell.findViewById(
				ResourceLookup.getViewId(activity, "griditem_city_name"))).getText().toString());

		// The pick follows position 3, not the view passed in, which is the cell for position 1.
		// The test therefore expects 深圳 rather than 上海.
		grid.performItemClick(cell, 3, 3);

		waitForCurrentCity("深圳");
		assertEquals("101280601", new LocationStore(app).getLocationInfo().getPosId());
	}

	@Test
	@Config(shadows = FixedGeocoder.class)
	public void locatingPicksTheCityOfTheFix() throws Exception {
		// Both location permissions are granted before the activity is built; with them, the
		// auto-locate view is shown.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		WeatherConfig.debugEnabled = true;
		activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		assertEquals(View.VISIBLE, view("auto_add_view").getVisibility());

		Address address = new Address(Locale.CHINA);
		address.setLocality("广州");
		// The geocoder result is set before the locate click, so the lookup triggered by the fix
		// finds 广州.
		FixedGeocoder.found = Collections.singletonList(address);

		view("define_city_button").performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		// The fix is stamped with the current time and delivered as a GPS update after the click
		// has started locating.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		waitForCurrentCity("广州");
		assertEquals("广州", ((TextView) view("locateCity")).getText().toString());
		assertEquals("101280101", new LocationStore(app).getLocationInfo().getPosId());
	}

	@Test
	@Config(shadows = FixedGeocoder.class)
	public void aFixWithoutACityStoresTheDefaultCity() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		FixedGeocoder.found = Collections.emptyList();
		// Before any pick, LocationStore holds no code.
		assertNull(new LocationStore(app).getLocationInfo().getPosId());

		view("define_city_button").performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(0);
		fix.setLongitude(0);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		// A fix whose lookup finds no address stores 北京 as the default city.
		waitForCurrentCity("北京");
		assertEquals("101010100", new LocationStore(app).getLocationInfo().getPosId());
	}

	@Test
	public void theCitiesAreThereRightAfterTheStart() {
		// an application context of its own starts the weather SDK, and its city database, anew
		Context started = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}
		};
		// The cities are read at once, without waitForCityDatabase, so the database must already
		// be loaded when a new application context first reaches AttributeReader.
		assertEquals(6, AttributeReader.getInstance(started).getCities().size());
		assertEquals("101020100", AttributeReader.getInstance(started).queryCityCode("上海"));
	}

	@Test
	public void writeFileReplacesOrAppends() throws Exception {
		String path = new File(app.getFilesDir(), "locate/city.txt").getPath();
		// With append false, the content is replaced: "上海" then "北京" leaves "北京". Appending "广州"
		// then gives "北京广州".
		CityLocator.writeFile(path, "上海", false);
		CityLocator.writeFile(path, "北京", false);
		assertEquals("北京", CityLocator.readFile(path));
		CityLocator.writeFile(path, "广州", true);
		assertEquals("北京广州", CityLocator.readFile(path));
	}
}
