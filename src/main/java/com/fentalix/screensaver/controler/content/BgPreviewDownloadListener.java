package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/**
 * Reports the outcome straight to owner.onErr, keyed by background name with a null type. Codes
 * other than 0, 12 and 13 report nothing, and the stream is not read.
 */
final class BgPreviewDownloadListener implements DownloadListener {
	private ContentLoader owner;

	BgPreviewDownloadListener(ContentLoader owner) {
		this.owner = owner;
	}

	public final void onDownloadOver(int out, DownloadRequest request, InputStream instream) {
		BgResource resource = (BgResource) request.resource;
		if (out == 0) {
			owner.onErr("screen_bg_preview_loaded",
					resource.getName(),
					null, owner.autoMode);
		} else if (out == 13) {
			owner.onErr("download_err", resource.getName(),
					null, owner.autoMode);
		} else if (out == 12) {
			owner.onErr("server_err", resource.getName(),
					null, owner.autoMode);
		}
	}

	public final void onDownloadStart(DownloadRequest request) {
	}

	public final void onDownloadRefresh(DownloadRequest request, int status) {
	}

}
