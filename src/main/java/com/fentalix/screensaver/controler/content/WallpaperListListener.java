/*
 * Download callback for the wallpaper list that does no work on the download's own callback.
 * onDownloadOver wraps the result, request and stream in a WallpaperListTask and posts it to the
 * owner's mainHandler, and the start and progress events are ignored.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

public class WallpaperListListener implements DownloadListener
{
	ContentLoader owner;

	public WallpaperListListener(){
	}

	WallpaperListListener(final ContentLoader owner){
		this.owner = owner;
	}

	@Override
	public final void onDownloadOver(final int result, final DownloadTask request, final InputStream stream) {
		// The stream is passed on unread, and WallpaperListTask parses it when the handler runs
		// the task.
		this.owner.mainHandler.post(new WallpaperListTask(this, result, request, stream));
	}

	@Override
	public final void onDownloadRefresh(final DownloadTask request, final int progress) {
	}

	@Override
	public final void onDownloadStart(final DownloadTask request) {
	}
}
