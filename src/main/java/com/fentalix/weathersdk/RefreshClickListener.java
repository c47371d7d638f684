/*
 * Calls AttributeReader.refresh when MainActivity's refresh button is clicked, using the context
 * stored in MainActivity.onCreate.
 */
package com.fentalix.weathersdk;

import android.view.View;

import com.fentalix.util.AttributeReader;

final class RefreshClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v){
		AttributeReader.getInstance(activity.context)
			.refresh();
	}

}
