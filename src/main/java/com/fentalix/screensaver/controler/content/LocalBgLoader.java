/*
 * Lists the background directory on a worker thread and posts each .jpg whose file is found as a
 * downloaded BgResource to ResourceStore. It then broadcasts screensaver_local_bg_loaded with
 * "-7". Any exception is only printed, and it also skips that broadcast.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalBgLoader extends Thread
{
    private LocalResourceManager loader;
	LocalBgLoader(final LocalResourceManager loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		try {
			final String[] list = new File(ResourcePaths.getBackgroundDir(this.loader.context)).list();
			if (list != null) {
				for (final String fileName : list) {
					// Names match on the suffix "jpg" while only ".jpg" is stripped, so "a.jpg"
					// becomes the name "a".
					if (fileName.endsWith("jpg")) {
						final BgResource bgResource = new BgResource();
						bgResource.setName(fileName.replace(".jpg", ""));
						bgResource.setBigPicturePath(ResourcePaths.getBgResourcePath(bgResource, this.loader.context));
						bgResource.setSmallPicturePath(ResourcePaths.getBgImagePath(bgResource, this.loader.context));
						// The existence check uses getBgDir, a different getter from
						// getBackgroundDir used for the listing, so an entry is posted only if the
						// file is also found there.
						if (new File(ResourcePaths.getBgDir(this.loader.context) + "/" + fileName).exists()) {
							bgResource.setDownloadStatus("downloaded");
							ResourceStore.getInstance(this.loader.context).postLocalBg(bgResource);
						}
					}
				}
			}
			this.loader.sendStatusBroadcast("screensaver_local_bg_loaded", null, "-7", this.loader.autoFlag);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
