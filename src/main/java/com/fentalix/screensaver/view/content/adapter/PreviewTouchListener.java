package com.fentalix.screensaver.view.content.adapter;

import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener {
	private ScreenGroupAdapter host;
	PreviewTouchListener(ScreenGroupAdapter adapter){
		host = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Stores the touch x so the item click can pick a column. Returning false lets the touch
		// go on.
		host.touchX = (int) event.getX();
		return false;
	}
}
