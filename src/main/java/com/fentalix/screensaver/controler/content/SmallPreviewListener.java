package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

/**
 * Reports the outcome straight to owner.reportStatus without posting to the main handler. The message is
 * keyed by resource ID and type, and the stream is not read.
 */
final class SmallPreviewListener implements DownloadListener {
	private ContentLoader owner;

	SmallPreviewListener(ContentLoader owner) {
		this.owner = owner;
	}

	public final void onDownloadOver(int result, DownloadTask request, InputStream instream) {
		CommonResource resource = (CommonResource) request.data;
		if (result == DownloadManager.RESULT_OK) {
			owner.reportStatus(
					"screen_s_preview_loaded",
					resource.getResourceId(),
					resource.getResourceType(),
					owner.autoMode);
		} else if (result == DownloadManager.RESULT_DOWNLOAD_ERROR) {
			owner.reportStatus("download_err",
					resource.getResourceId(),
					resource.getResourceType(),
					owner.autoMode);
		} else if (result == DownloadManager.RESULT_SERVER_ERROR) {
			owner.reportStatus("server_err",
					resource.getResourceId(),
					resource.getResourceType(),
					owner.autoMode);
		}
	}

	public final void onDownloadStart(DownloadTask request) {
	}

	public final void onDownloadRefresh(DownloadTask request, int status) {
	}
}
