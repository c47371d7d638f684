package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/**
 * Reports the outcome straight to owner.onErr without posting to the main handler. The message is
 * keyed by resource ID and type, and the stream is not read.
 */
final class PreviewDownloadListener2 implements DownloadListener {
	private ContentLoader owner;

	PreviewDownloadListener2(ContentLoader owner) {
		this.owner = owner;
	}

	public final void onDownloadOver(int out, DownloadRequest request, InputStream instream) {
		CommonResource resource = (CommonResource) request.resource;
		if (out == 0) {
			owner.onErr(
					"screen_s_preview_loaded",
					resource.getResourceId(),
					resource.getResourceType(),
					owner.autoMode);
		} else if (out == 13) {
			owner.onErr("download_err",
					resource.getResourceId(),
					resource.getResourceType(),
					owner.autoMode);
		} else if (out == 12) {
			owner.onErr("server_err",
					resource.getResourceId(),
					resource.getResourceType(),
					owner.autoMode);
		}
	}

	public final void onDownloadStart(DownloadRequest request) {
	}

	public final void onDownloadRefresh(DownloadRequest request, int status) {
	}
}
