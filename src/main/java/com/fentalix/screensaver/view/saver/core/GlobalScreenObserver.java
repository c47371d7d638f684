/*
 * Watches content changes made by others and, when the activity has an overlay, takes it off the
 * screen and schedules ShowViewTask to add it back 300 ms later.
 */
package com.fentalix.screensaver.view.saver.core;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * onChange runs on the given handler, the activity's, which also takes the re-show.
 */
final class GlobalScreenObserver extends ContentObserver {
	private GlobalScreenActivity activity;

	GlobalScreenObserver(GlobalScreenActivity context, Handler handler) {
		super(handler);
		this.activity = context;
	}

	@Override
	public final void onChange(boolean selfChange) {
		if (!selfChange) {
			if (activity.overlayWindow != null) {
				activity.overlayWindow.removeFromWindow();
				// Dropping a pending re-show first means a burst of changes yields a single
				// re-add, 300 ms after the last one.
				activity.getHandler().removeCallbacks(activity.showViewTask);
				activity.getHandler().postDelayed(activity.showViewTask, 300);
			}
		}
	}
}
