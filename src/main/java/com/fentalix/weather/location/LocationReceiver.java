/*
 * Handles each fix from the Aliyun location manager: it resolves the reported city through
 * CityLocator, stops the manager and decides whether the location changed. A null fix is ignored.
 * A fix without a city saves "北京" and counts as a change.
 */
package com.fentalix.weather.location;

import com.aliyun.map.location.AliLocation;
import com.aliyun.map.location.IAliLocationListener;
import com.fentalix.da.wrapper.LocationStore;

final class LocationReceiver implements IAliLocationListener {
	private LocationService service;

	LocationReceiver(LocationService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(AliLocation location) {
		boolean hasLocationChanged = true;
		String previousPosId;
		String newPosId = null;
		if (location != null) {
			String locationCity = location.getCityInfo();
			if (locationCity == null || locationCity.equals("")) {
				new CityLocator(this.service.context).updateLocation("北京");
				previousPosId = null;
			} else {
				// The previous id is read before updateLocation saves the new one; reading it
				// afterwards would always compare equal ids.
				previousPosId = new LocationStore(this.service.context).getLocationInfo().getPosId();
				newPosId = new CityLocator(this.service.context).updateLocation(locationCity);
			}
			this.service.locationManager.stop();
			LocationChangeNotifier notifier;
			// No earlier id counts as a change. A missing new id sends nothing, and equal ids
			// report no change, so stored "101" against new "101" gives false.
			if (previousPosId == null || previousPosId.equals("")) {
				notifier = this.service.callback;
			} else if (newPosId == null || newPosId.equals("")) {
				return;
			} else {
				notifier = this.service.callback;
				if (previousPosId.equals(newPosId)) {
					hasLocationChanged = false;
				}
			}
			notifier.notifyLocationChanged(hasLocationChanged);
		}
	}
}
