package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import com.fentalix.screensaver.controler.content.R;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;

/**
 * Load callback for LSClassActivity$2; when loading finishes it rebuilds the list adapter from the
 * resource list of the current resourceType.
 */
final class LSClassLoadCallback implements GroupSelectCallback {

	
	private final Context context;
	private LSClassActivity$2 activity;
	
	LSClassLoadCallback(LSClassActivity$2 activity,Context context){
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void onLoadStart() {
		// Disables the list so it takes no input while the load runs.
		activity.activity.resourceList.setEnabled(false);
		
	}

	@Override
	public void onLoadFinish() {
		activity.activity.adapter = new ResourceAdapter(context,
				activity.activity.screenWidth, activity.activity.screenHeight,
				R.getInstance(context).getResourceList(
						activity.activity.resourceType));
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		activity.activity.resourceList.addFooterView(activity.activity.footerView);
		activity.activity.resourceList.setAdapter(activity.activity.adapter);
		activity.activity.resetLoadState();
		
	}
}
