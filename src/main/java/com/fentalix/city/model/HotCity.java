package com.fentalix.city.model;

import com.fentalix.model.bean.City;

/**
 * A row of the city database. Its posID is the weather code of the city, so the same object serves
 * the hot-city grid (as HotCity) and the city choice (as City).
 */
public class HotCity extends City {

	public final String getPosId() {
		return getCode();
	}

	public final void setPosId(String posId) {
		setCode(posId);
	}
}
