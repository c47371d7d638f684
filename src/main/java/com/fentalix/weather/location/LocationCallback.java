/*
 * Invoked by LocationChangeNotifier after it broadcasts that the location changed.
 */
package com.fentalix.weather.location;

public interface LocationCallback {
	void onLocationChanged();
}
