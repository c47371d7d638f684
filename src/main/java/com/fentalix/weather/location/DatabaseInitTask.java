/*
 * Builds the city database on LocationController's background thread and stores it in the
 * controller's cityDb field, which the controller reads after joining that thread.
 */
package com.fentalix.weather.location;

final class DatabaseInitTask implements Runnable {
	private LocationController controller;

	DatabaseInitTask(LocationController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.cityDb = new CityDatabase(this.controller.context,
				"city.db");
	}
}
