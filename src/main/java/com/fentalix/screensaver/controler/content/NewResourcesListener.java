package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

/**
 * Passes every completion, with its stream, to NewResourcesTask on the owner's main handler.
 * Start and progress events are ignored.
 */
final class NewResourcesListener implements DownloadListener {
	final ContentLoader owner;

	NewResourcesListener(ContentLoader owner) {
		this.owner = owner;
	}

	public final void onDownloadOver(int result, DownloadTask request, InputStream instream) {
		owner.mainHandler.post(new NewResourcesTask(this, result, request, instream));
	}

	public final void onDownloadStart(DownloadTask request) {
	}

	public final void onDownloadRefresh(DownloadTask request, int status) {
	}
}
