/*
 * Key listener that turns an Enter press in the search view into a click on the activity's search
 * button.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

final class SearchResourceEnterKeyListener implements OnKeyListener {

	private SearchResourceActivity activity;
	
	SearchResourceEnterKeyListener(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down event triggers the click, so one Enter press, which also sends a
		// key-up, searches once; true consumes the event, and other keys pass on.
		if (KeyEvent.KEYCODE_ENTER == keyCode
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.searchButton.performClick();
			return true;
		}
		return false;
	}
}
