/*
 * Click handler on MainActivity that starts SearchResourceActivity with an intent carrying no
 * extras.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	
	private MainActivity activity;
	
	SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity, SearchResourceActivity.class);
        activity.startActivity(i);
	}
}
