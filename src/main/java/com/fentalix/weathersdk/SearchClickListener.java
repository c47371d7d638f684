package com.fentalix.weathersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * Wired to AddCityActivity's search button: hands the typed name to CityHandler as what 1.
 */
final class SearchClickListener implements View.OnClickListener {
	private AddCityActivity activity;

	SearchClickListener(AddCityActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.cityName = activity.cityEditText.getText().toString().trim();
		Message msg = activity.handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("cityName", activity.cityName);
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}

}
