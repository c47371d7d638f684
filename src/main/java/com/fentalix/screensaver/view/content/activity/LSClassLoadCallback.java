package com.fentalix.screensaver.view.content.activity;

import android.content.Context;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;

/**
 * Load callback for LSClassActivity's type change; when loading finishes it rebuilds the list adapter from the
 * resource list of the current resourceType.
 */
final class LSClassLoadCallback implements GroupSelectCallback {

	
	private final Context context;
	private LSClassActivity activity;
	
	LSClassLoadCallback(LSClassActivity activity,Context context){
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void onLoadStart() {
		// Disables the list so it takes no input while the load runs.
		activity.resourceList.setEnabled(false);
		
	}

	@Override
	public void onLoadFinish() {
		activity.adapter = new ResourceAdapter(context,
				activity.screenWidth, activity.screenHeight,
				ScreenResourceManager.getInstance(context).getResourceList(
						activity.resourceType));
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		activity.resourceList.addFooterView(activity.footerView);
		activity.resourceList.setAdapter(activity.adapter);
		activity.resetLoadState();
		
	}
}
