/*
 * Refresh callback for the search list: it disables the list while loading, and when loading ends
 * it clears loadingInProgress, searching and pendingRefresh, re-enables the list and notifies the
 * existing resultAdapter.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

final class SearchResourceRefreshCallback implements GroupSelectCallback {

	private SearchResourceActivity activity;
	
	SearchResourceRefreshCallback(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadStart() {
		activity.resultList.setEnabled(false);
	}

	@Override
	public void onLoadFinish() {
		activity.loadingInProgress = false;
		activity.searching = false;
		activity.resultList.setEnabled(true);
		activity.pendingRefresh = 0;
		activity.resultAdapter.notifyDataSetChanged();
	}

}
