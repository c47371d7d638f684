package com.fentalix.controler.tools.update;

/**
 * Hears the outcome of UpdateChecker's check and of the update download.
 */
public interface UpdateListener {
	void onNoUpdate();

	/** download progress in percent */
	void onProgress(int value);

	/** a newer version exists: message tells about it, url is where it is downloaded from */
	void onHasUpdate(String message, String url);

	/** whether the latest version code counts as newer than the current one */
	boolean shouldUpdate(int current, int latest);

	void onDownloadEnd();

	void onDownloadError();
}
