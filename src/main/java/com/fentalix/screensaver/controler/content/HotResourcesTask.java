package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Runs on the main thread, posted by HotResourcesListener, and merges a downloaded list
 * into the hot themes.
 */
final class HotResourcesTask implements Runnable {
	private HotResourcesListener owner;
	private final DownloadTask request;
	private final InputStream inputStream;
	private final int resultCode;

	HotResourcesTask(HotResourcesListener owner, int resultCode,
			DownloadTask request, InputStream instream) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.request = request;
		this.inputStream = instream;
	}

	public final void run() {
		if (resultCode == DownloadManager.RESULT_OK) {

			GroupSelectCallback gsCallback = (GroupSelectCallback) request.tag;

			ArrayList<CommonResource> resources = ResourceManager.parseResourceList(inputStream,
					this.owner.owner.context);
			// An empty list is reported as "screen_resource_nomore". onLoadStart and onLoadFinish
			// bracket the adds so the callback gets them as one batch. Result codes other than 0,
			// 12 and 13 do nothing.
			if (resources.size() != 0) {
				int size = resources.size();
				gsCallback.onLoadStart();
				for (int j = 0; j < size; ++j) {
					ResourceStore.getInstance(this.owner.owner.context).addHotTheme(
							resources.get(j));
				}
				gsCallback.onLoadFinish();
			} else {
				owner.owner.reportStatus("screen_resource_nomore", null, "-3",
						owner.owner.autoMode);
			}
		} else if (resultCode == DownloadManager.RESULT_DOWNLOAD_ERROR) {
			owner.owner.reportStatus("download_err", null, "-3",
					owner.owner.autoMode);
		} else if (resultCode == DownloadManager.RESULT_SERVER_ERROR) {
			owner.owner.reportStatus("server_err", null, "-3",
					owner.owner.autoMode);
		}
	}
}
