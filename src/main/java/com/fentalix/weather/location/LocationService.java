/*
 * Configures an Aliyun location manager with GPS and address lookup and routes each fix to
 * LocationReceiver. locate always requests a fix, while locateIfNeeded requests one only when no
 * position id is saved. After a non-null fix the receiver stops the manager and reports through
 * the notifier set with setCallback.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.util.Log;

import com.aliyun.map.location.AliLocationManager;
import com.fentalix.da.wrapper.LocationStore;

public class LocationService {
	private LocationReceiver listener;
	AliLocationManager locationManager;
	LocationChangeNotifier callback;
	Context context;

	public LocationService(){
	}
	public LocationService(Context context) {
		listener = new LocationReceiver(this);
		this.context = context;
		locationManager = new AliLocationManager(
				context.getApplicationContext());
		locationManager.setNeedAddress(true);
		locationManager.register(context.getPackageName());
		locationManager.setOpenGPS(true);
		locationManager.setGPSWorkFreq(3000);
		locationManager.setTimeOut(18000L);
		locationManager.setCoorType("standard");
	}
	
	private void startLocating() {
		try {
			// A failed start is only logged, and the fix is still requested afterwards.
			locationManager.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		locationManager.getCurrentLocation(listener);
	}
	
	/**
	 * Both log helpers use the tag "ww-ad" and prefix the message with the caller's simple class
	 * name.
	 */
	public static void logInfo(Object obj, String msg) {
		Log.i("ww-ad", obj.getClass().getSimpleName() + "--" + msg);
	}
	  
	public static void logError(Object obj, String msg) {
		Log.e("ww-ad", obj.getClass().getSimpleName() + "--" + msg);
	}

	public final void setCallback(LocationChangeNotifier callback) {
		this.callback = callback;
	}

	public final void locate(Context context) {
		startLocating();
	}

	public final void locateIfNeeded(Context context) {		
		String posId = new LocationStore(context).getLocationInfo().getPosId();
		// A saved, non-empty position id skips locating.
		if (posId == null || posId.equals("")) {
			startLocating();
		}
	}
}
