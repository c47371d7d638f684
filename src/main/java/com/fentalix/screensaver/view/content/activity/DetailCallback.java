/*
 * Forwards view-state events to SPDetailActivity: a refresh redraws the selected resource, and a
 * state change with no page switch requested toggles the item info for that page index.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.view.tools.view.ViewStateListener;

final class DetailCallback implements ViewStateListener{
	private SPDetailActivity activity;
	
	DetailCallback(SPDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh(){
		activity.refreshView(activity.getSelectedResource());
	}

	@Override
	public final void onStateChanged(boolean requestSwitchPageState, int pageIndex){
        if (requestSwitchPageState == false) {
        	SPDetailActivity.toggleItemInfo(activity, pageIndex);
        }
	}

}
