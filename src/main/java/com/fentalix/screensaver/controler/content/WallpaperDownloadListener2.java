package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

/**
 * Passes every completion, with its stream, to ResourceListTask2 on the owner's main handler.
 * Start and progress events are ignored.
 */
final class WallpaperDownloadListener2 implements DownloadListener {
	final ContentLoader owner;

	WallpaperDownloadListener2(ContentLoader owner) {
		this.owner = owner;
	}

	public final void onDownloadOver(int out, DownloadTask request, InputStream instream) {
		owner.mainHandler.post(new ResourceListTask2(this, out, request, instream));
	}

	public final void onDownloadStart(DownloadTask request) {
	}

	public final void onDownloadRefresh(DownloadTask request, int status) {
	}
}
