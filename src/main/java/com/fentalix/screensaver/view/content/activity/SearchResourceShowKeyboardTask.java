package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Shows the soft keyboard for the search field; as a TimerTask it runs on the Timer's thread,
 * which it then ends.
 */
final class SearchResourceShowKeyboardTask extends TimerTask {

	private SearchResourceActivity activity;
	
	SearchResourceShowKeyboardTask(SearchResourceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager inputManager =
            (InputMethodManager)activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.searchInput, 0);
		activity.timer.cancel();
	}

}
