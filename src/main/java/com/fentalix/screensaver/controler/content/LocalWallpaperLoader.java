/*
 * Lists the wallpaper directory on a worker thread. For each .jpg it builds a downloaded
 * ResourceInfo with its full and preview paths and posts it to ResourceStore. It then broadcasts
 * screensaver_local_wallpaper_loaded with "-10". An exception is printed and skips that broadcast.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalWallpaperLoader extends Thread {
    private LocalResourceManager loader;


	LocalWallpaperLoader(final LocalResourceManager loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		try {
			final String[] list = new File(ResourcePaths.getWallpaperDir(this.loader.context)).list();
			if (list != null) {
				for (final String fileName : list) {
					if (fileName.endsWith("jpg")) {
						final ResourceInfo resourceInfo = new ResourceInfo();
						resourceInfo.setName(fileName.replace(".jpg", ""));
						resourceInfo.setPath(ResourcePaths.getWallpaperPath(resourceInfo, this.loader.context));
						resourceInfo.setPreviewPath(ResourcePaths.getWallpaperPrePath(resourceInfo, this.loader.context));
						// The name comes from listing this same directory, so this check fails
						// only if the file was removed between the listing and here.
						if (new File(ResourcePaths.getWallpaperDir(this.loader.context) + "/" + fileName).exists()) {
							resourceInfo.setDownloadStatus("downloaded");
							ResourceStore.getInstance(this.loader.context).postLocalWallpaper(resourceInfo);
						}
					}
				}
			}
			this.loader.sendStatusBroadcast("screensaver_local_wallpaper_loaded", null, "-10", this.loader.autoFlag);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
