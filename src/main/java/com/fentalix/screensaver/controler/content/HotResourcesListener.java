package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

/**
 * Passes every completion to HotResourcesTask on the main handler, where the list is parsed and
 * merged. Start and progress events are ignored.
 */
final class HotResourcesListener implements DownloadListener {
	final ContentLoader owner;

	HotResourcesListener(ContentLoader owner) {
		this.owner = owner;
	}

	public final void onDownloadOver(int result, DownloadTask request, InputStream instream) {
		owner.mainHandler.post(new HotResourcesTask(this, result, request, instream));
	}

	public final void onDownloadStart(DownloadTask request) {
	}

	public final void onDownloadRefresh(DownloadTask request, int status) {
	}
}
