/*
 * Handles the end of a wallpaper download when run: on success it marks the wallpaper downloaded,
 * queues it into the store's local wallpapers and reports it as loaded. Download and server errors
 * both report the same error key, and any other result code does nothing.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;

final class WallpaperLoadTask implements Runnable {
	private WallpaperDownloadListener owner;
	private final DownloadTask request;
	private final int resultCode;

	WallpaperLoadTask(WallpaperDownloadListener owner,
			DownloadTask request, int resultCode) {
		this.owner = owner;
		this.request = request;
		this.resultCode = resultCode;
	}

	public final void run() {
		ResourceInfo wallpaper = (ResourceInfo) request.data;

		if (resultCode == DownloadManager.RESULT_OK) {
			// The status is set on the object before it is queued, so the queued add receives the
			// wallpaper already marked downloaded.
			wallpaper.setDownloadStatus("downloaded");
			ResourceStore.getInstance(owner.contentHandler.context).postLocalWallpaper(
					wallpaper);
			owner.contentHandler.reportStatus(
					"screen_wallpaper_loaded", wallpaper.getName(), null,
					owner.contentHandler.autoMode);
		} else {
			if (resultCode == DownloadManager.RESULT_DOWNLOAD_ERROR) {
				owner.contentHandler.reportStatus(
						"screen_err_wallpaper_loaded", wallpaper.getName(),
						null, owner.contentHandler.autoMode);
			} else if (resultCode == DownloadManager.RESULT_SERVER_ERROR) {
				owner.contentHandler.reportStatus(
						"screen_err_wallpaper_loaded", wallpaper.getName(),
						null, owner.contentHandler.autoMode);
			}
		}
	}
}
