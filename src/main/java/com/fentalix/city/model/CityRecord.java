package com.fentalix.city.model;

/**
 * The result of one city lookup. Its city is never null; its posId stays null when nothing matched.
 */
public class CityRecord {
	private final HotCity city = new HotCity();

	public final HotCity getCity() {
		return this.city;
	}
}
