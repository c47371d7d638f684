/*
 * Builds an explicit intent from MainActivity's stored context and starts AddCityActivity when the
 * choose-city button is clicked.
 */
package com.fentalix.weathersdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Wired to MainActivity's chooseCityButton.
 */
final class AddCityClickListener implements View.OnClickListener {
	private MainActivity activity;

	AddCityClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v){
		Context c = activity.context;
		Intent intent = new Intent();
		intent.setClass(c, AddCityActivity.class);
		c.startActivity(intent);
	}

}
