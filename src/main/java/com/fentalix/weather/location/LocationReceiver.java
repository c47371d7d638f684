package com.fentalix.weather.location;

import com.aliyun.map.location.AliLocation;
import com.aliyun.map.location.IAliLocationListener;
import com.fentalix.da.wrapper.LocationStore;

/**
 * Gets one location fix, stores the resolved city and tells the service's callback whether the
 * stored posId changed.
 */
final class LocationReceiver implements IAliLocationListener {
	private LocationService locator;

	LocationReceiver(LocationService service) {
		this.locator = service;
	}

	@Override
	public final void onReceive(AliLocation location) {
		// Stays true unless a previous posId exists and equals the newly resolved one.
		boolean hasLocationChanged = true;
		String cityInfo;
		String cityName = null;
		if (location != null) {
			String locationCity = location.getCityInfo();
			if (locationCity == null || locationCity.equals("")) {
				// With no city info the fixed default city is stored, and the change is always
				// reported.
				new CityLocator(this.locator.context).updateLocation("北京");
				cityInfo = null;
			} else {
				// The old posId must be read before updateLocation overwrites the stored one.
				// Otherwise the comparison below would always match.
				String oldPosId = new LocationStore(this.locator.context).getLocationInfo().getPosId();
				cityName = new CityLocator(this.locator.context).updateLocation(locationCity);
				cityInfo = oldPosId;
			}
			this.locator.locationManager.stop();
			LocationChangeNotifier notifier;
			boolean z;
			if (cityInfo == null || cityInfo.equals("")) {
				notifier = this.locator.callback;
			} else if (cityName == null || cityName.equals("")) {
				// A previous posId with no newly resolved one ends here without notifying.
				return;
			} else {
				notifier = this.locator.callback;
				if (cityInfo.equals(cityName)) {
					hasLocationChanged = false;
				}
			}
			z = hasLocationChanged;
			notifier.notifyLocationChanged(z);
		}
	}
}
