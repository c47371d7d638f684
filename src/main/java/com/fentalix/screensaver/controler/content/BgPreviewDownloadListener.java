/*
 * Reports the end of a background preview download through owner.reportStatus, keyed by the
 * BgResource's name, right away rather than posting to the main handler. The stream is not read,
 * start and progress events are ignored, and result codes other than the three checked report
 * nothing.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class BgPreviewDownloadListener implements DownloadListener {
	private ContentLoader owner;

	BgPreviewDownloadListener(ContentLoader owner) {
		this.owner = owner;
	}

	public final void onDownloadOver(int result, DownloadTask request, InputStream instream) {
		// request.data must hold a BgResource; this listener casts it without checking.
		BgResource resource = (BgResource) request.data;
		if (result == DownloadManager.RESULT_OK) {
			owner.reportStatus("screen_bg_preview_loaded",
					resource.getName(),
					null, owner.autoMode);
		} else if (result == DownloadManager.RESULT_DOWNLOAD_ERROR) {
			owner.reportStatus("download_err", resource.getName(),
					null, owner.autoMode);
		} else if (result == DownloadManager.RESULT_SERVER_ERROR) {
			owner.reportStatus("server_err", resource.getName(),
					null, owner.autoMode);
		}
	}

	public final void onDownloadStart(DownloadTask request) {
	}

	public final void onDownloadRefresh(DownloadTask request, int status) {
	}

}
