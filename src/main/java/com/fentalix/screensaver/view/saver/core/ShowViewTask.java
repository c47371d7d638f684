/*
 * Adds the activity's overlay window to the screen when one exists; addToWindow does nothing if it
 * is already attached.
 */
package com.fentalix.screensaver.view.saver.core;

final class ShowViewTask implements Runnable {
	private GlobalScreenActivity activity;

	ShowViewTask(GlobalScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.overlayWindow != null) {
			activity.overlayWindow.addToWindow();
		}
	}
}
