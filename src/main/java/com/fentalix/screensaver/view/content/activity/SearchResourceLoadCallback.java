/*
 * Load callback for a search in SearchResourceActivity: while loading it disables the result list,
 * and when loading ends it closes the wait dialog, reads the search results from
 * ScreenResourceManager, picks which of the result, no-result and footer views to show, and sets a
 * new screen-sized ResourceAdapter. The dialogShowing, loadingInProgress and searching flags it
 * writes are also read by the refresh handler and refresh callback.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;

import java.util.List;

final class SearchResourceLoadCallback implements GroupSelectCallback {

	private SearchResourceActivity activity;
	
	SearchResourceLoadCallback(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onLoadStart() {
		activity.resultList.setEnabled(false);
	}

	@Override
	public void onLoadFinish() {
		// The flag is cleared before dismissing, so a later load finish does not try to close the
		// wait dialog again.
		if (activity.dialogShowing) {
			activity.dialogShowing = false;
			activity.waitDialog.dismiss();
		}
		activity.resultList.setEnabled(true);
		activity.loadingInProgress = false;
		List list = ScreenResourceManager.getInstance(activity).getSearchResults();
		// With no results the list is hidden, the no-result view is shown, and an adapter over the
		// empty list is still set below.
		if (list.size() == 0) {
			activity.noResultView.setVisibility(View.VISIBLE);
			activity.resultList.setVisibility(View.GONE);
		} else {
			// 18 is the cut-off: 5 results hide the footer and set searching to true, while 18 or
			// more add the footer with its loading view shown and set searching to false.
			if (list.size() < 18) {
				activity.footerView.setVisibility(View.GONE);
				activity.searching = true;
				activity.noResultView.setVisibility(View.GONE);
				activity.resultList.setVisibility(View.VISIBLE);
			} else {
				activity.searching = false;
				activity.resultList.addFooterView(activity.footerView);
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.loadFailView.setVisibility(View.GONE);
				activity.noResultView.setVisibility(View.GONE);
				activity.resultList.setVisibility(View.VISIBLE);
			}
		}
		int width = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		activity.resultAdapter = new ResourceAdapter(activity, width, height,
				list);
		activity.resultList.setAdapter(activity.resultAdapter);
	}
}
