/*
 * Shows a "locating" toast and asks AttributeReader to start a location request when
 * AddCityActivity's define-city button is clicked.
 */
package com.fentalix.weathersdk;

import android.view.View;
import android.widget.Toast;

import com.fentalix.util.AttributeReader;

final class LocateClickListener implements View.OnClickListener {
	private AddCityActivity activity;
	
	LocateClickListener(AddCityActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v){
		Toast.makeText(activity.getApplicationContext(),
		
				"正在定位...", Toast.LENGTH_LONG).show();
		AttributeReader.getInstance(activity.context)
			.startLocation(activity.context);
	}
	
}
