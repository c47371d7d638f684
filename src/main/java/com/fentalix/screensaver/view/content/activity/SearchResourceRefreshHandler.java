/*
 * Handler that, on message 2, redraws the search results only if a refresh is pending, an adapter
 * exists, the user is not touching, scrolling is idle and no load is running; it then resets the
 * pending count.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;

final class SearchResourceRefreshHandler extends Handler {

	private SearchResourceActivity activity;
	
	SearchResourceRefreshHandler(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			if (activity.pendingRefresh > 0
					&& activity.resultAdapter != null
					&& activity.notTouching && activity.scrollIdle && !activity.loadingInProgress) {
				activity.pendingRefresh = 0;
				activity.resultAdapter.notifyDataSetChanged();
			}
		}
	}
}
