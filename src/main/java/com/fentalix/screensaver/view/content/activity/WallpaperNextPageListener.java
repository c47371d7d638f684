/*
 * Callback for loading a later page of SetWallpaperActivity's resource list. It locks the list
 * while loading, then hides the progress and error views, refreshes the adapter and unlocks the
 * list.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

/**
 * Same restore as WallpaperFirstPageListener, except setLoading(false) runs first. The list
 * stays disabled from onStart until the final step.
 */
final class WallpaperNextPageListener implements GroupSelectCallback {

	private SetWallpaperActivity activity;

	WallpaperNextPageListener(SetWallpaperActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onLoadStart() {
	    activity.resourceList.setEnabled(false);
	}

	@Override
	public final void onLoadFinish() {
	    activity.setLoading(false);
	    activity.progressBar.setVisibility(View.GONE);
	    activity.webSocketView.setVisibility(View.GONE);
	    activity.resourceList.setVisibility(View.VISIBLE);
	    activity.adapter.notifyDataSetChanged();
	    activity.loadingView.setVisibility(View.VISIBLE);
	    activity.loadFailView.setVisibility(View.GONE);
	    // Enabling comes last, so taps stay blocked until the adapter has been told about the new
	    // page and the views are settled.
	    activity.resourceList.setEnabled(true);
	}   
}
