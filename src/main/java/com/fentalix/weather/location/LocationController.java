/*
 * Wires the location parts together. The constructor starts a thread that builds the city
 * database, then creates the store and the location service, giving the service a notifier that
 * points back here. getPosId and getHotCities block on that thread, while the other getters return
 * at once.
 */
package com.fentalix.weather.location;

import android.content.Context;

import com.fentalix.da.wrapper.LocationStore;

import java.util.List;

public class LocationController {
	private Runnable initTask;
	/**
	 * Written by DatabaseInitTask on the init thread and read only after waitForCityDb.
	 */
	CityDatabase cityDb;
	private LocationService locationService;
	Context context;
	private Thread thread;
	LocationCallback callback;
	private LocationStore locationStore;

	public LocationController(){}
	/**
	 * The city database is built on a separate thread. cityDb stays null until that thread
	 * finishes, so getPosId and getHotCities wait for it.
	 */
	public LocationController(Context context) {
		this.initTask = new DatabaseInitTask(this);
		this.context = context;
		this.thread = new Thread(initTask);
		this.thread.start();
		this.locationStore = new LocationStore(this.context);
		this.locationService = new LocationService(context);
		this.locationService.setCallback(new LocationChangeNotifier(this,
				context));
	}
	
	public final LocationService getLocationService() {
		return this.locationService;
	}

	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public final LocationInfo getLocationInfo() {
		return this.locationStore.getLocationInfo();
	}

	public final String getPosId(String cityName) {
		waitForCityDb();
		return this.cityDb.getPosId(cityName);
	}

	public final LocationStore getLocationStore() {
		return this.locationStore;
	}

	public final List getHotCities() {
		waitForCityDb();
		return this.cityDb.cities;
	}

	private void waitForCityDb() {
		try {
			// Joining both waits for the build and makes the worker's write to cityDb visible
			// here. If the wait is interrupted, the interrupt flag is restored and cityDb may
			// still be null.
			this.thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
}
