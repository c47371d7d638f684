/*
 * Calls AttributeReader.update when MainActivity's update button is clicked, using MainActivity's
 * stored context.
 */
package com.fentalix.weathersdk;

import android.view.View;

import com.fentalix.util.AttributeReader;

final class UpdateClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	UpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v){
		AttributeReader.getInstance(activity.context)
			.update();
	}

}
