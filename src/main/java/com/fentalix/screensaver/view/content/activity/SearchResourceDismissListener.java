/*
 * Dismiss listener that asks SearchResourceActivity to show its wait dialog as soon as the dialog
 * it is attached to closes.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

final class SearchResourceDismissListener implements OnDismissListener {

	private SearchResourceActivity activity;
	
	SearchResourceDismissListener(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.showWaitDialog();
	}
}
