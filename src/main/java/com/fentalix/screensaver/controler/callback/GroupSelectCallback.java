package com.fentalix.screensaver.controler.callback;

/**
 * Told when a requested list starts and finishes arriving: onLoadStart before the first item is
 * added, onLoadFinish after the last one (on the main thread).
 */
public interface GroupSelectCallback {
	void onLoadStart();

	void onLoadFinish();
}
