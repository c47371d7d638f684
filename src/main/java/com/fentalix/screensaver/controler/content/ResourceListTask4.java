package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Runs on the main thread, posted by ResourceListDownloadListener, and merges a downloaded list
 * into the wallpaper resources.
 */
final class ResourceListTask4 implements Runnable {
	private ResourceListDownloadListener owner;
	private final DownloadRequest request;
	private final InputStream inputStream;
	private final int resultCode;

	ResourceListTask4(ResourceListDownloadListener owner, int resultCode,
			DownloadRequest request, InputStream instream) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.request = request;
		this.inputStream = instream;
	}

	public final void run() {
		if (resultCode == 0) {

			GroupSelectCallback gsCallback = (GroupSelectCallback) request.callback;

			ArrayList nrList = ResourceManager.parseResourceList(inputStream,
					this.owner.owner.context);
			// An empty list is reported as "screen_resource_nomore". beginUpdate and endUpdate
			// bracket the adds so the callback gets them as one batch. Result codes other than 0,
			// 12 and 13 do nothing.
			if (nrList.size() != 0) {
				int lenA = nrList.size();
				gsCallback.beginUpdate();
				for (int j = 0; j < lenA; ++j) {
					ResourceManager2.getInstance(this.owner.owner.context).addWallpaperResource(
							((CommonResource) nrList.get(j)));
				}
				gsCallback.endUpdate();
			} else {
				owner.owner.onErr("screen_resource_nomore", null, "-3",
						owner.owner.autoMode);
			}
		} else if (resultCode == 13) {
			owner.owner.onErr("download_err", null, "-3",
					owner.owner.autoMode);
		} else if (resultCode == 12) {
			owner.owner.onErr("server_err", null, "-3",
					owner.owner.autoMode);
		}
	}
}
