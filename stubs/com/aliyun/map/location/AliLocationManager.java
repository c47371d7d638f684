/*
 * Stand-in for the location manager of the Aliyun map location SDK (com.aliyun.map.location),
 * which can't be had here: hands the request on to Android's LocationManager and, when an address
 * is asked for, names the fix's city through android.location.Geocoder. Only the members the app
 * calls.
 */
package com.aliyun.map.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AliLocationManager {
	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean needAddress;
	private boolean openGPS;
	private int gpsWorkFreq;
	private long timeOut;
	private LocationListener active;
	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};

	public AliLocationManager(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** The SDK's key registration; Android's LocationManager needs none. */
	public void register(String key) {
	}

	/** true asks the GPS provider, false the network provider. */
	public void setOpenGPS(boolean openGPS) {
		this.openGPS = openGPS;
	}

	public void setGPSWorkFreq(int millis) {
		this.gpsWorkFreq = millis;
	}

	/** A request without a fix after this many milliseconds is given up. */
	public void setTimeOut(long millis) {
		this.timeOut = millis;
	}

	/** Android's fixes are already in the standard (WGS-84) coordinates. */
	public void setCoorType(String type) {
	}

	/** The SDK's engine start; Android's LocationManager needs none. */
	public void start() {
	}

	/** Ends the current request, if any. */
	public void stop() {
		handler.removeCallbacks(timeoutTask);
		if (active != null) {
			locationManager.removeUpdates(active);
			active = null;
		}
	}

	/** Every fix of the request goes to the listener until stop() is called. */
	public void getCurrentLocation(final IAliLocationListener listener) {
		stop();
		String provider = openGPS ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		active = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onReceive(new AliLocation(needAddress ? findCity(location) : null));
			}
		};
		locationManager.requestLocationUpdates(provider, gpsWorkFreq, 0, active, Looper.getMainLooper());
		if (timeOut > 0) {
			handler.postDelayed(timeoutTask, timeOut);
		}
	}

	private String findCity(Location location) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				return found.get(0).getLocality();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
