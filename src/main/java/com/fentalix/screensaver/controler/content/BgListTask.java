/*
 * Handles the result of a background-list download as a Runnable. On success it parses the stream
 * into BgResource items and adds each one to ResourceStore between onLoadStart and onLoadFinish of
 * the GroupSelectCallback carried in the task tag. An empty list, a download error or a server
 * error is reported through the owner's status report with the same "-7" argument. Any other
 * result code does nothing.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

import java.io.InputStream;
import java.util.ArrayList;

final class BgListTask implements Runnable
{
	private final int resultCode;
private final DownloadTask downloadTask;
private final InputStream inputStream;
private BgListListener owner;
	BgListTask(final BgListListener owner, final int resultCode, final DownloadTask downloadTask, final InputStream inputStream) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.downloadTask = downloadTask;
		this.inputStream = inputStream;
	}

	@Override
	public final void run() {
		if (this.resultCode == DownloadManager.RESULT_OK) {
			// The tag is cast before parsing, so it must hold a GroupSelectCallback or this throws
			// ClassCastException.
			final GroupSelectCallback groupSelectCallback = (GroupSelectCallback)this.downloadTask.tag;
			final ArrayList<BgResource> bgResources = ResourceManager.parseBgResources(this.inputStream, this.owner.owner.context);
			if (bgResources.size() != 0) {
				final int size = bgResources.size();
				groupSelectCallback.onLoadStart();
				for (int i = 0; i < size; ++i) {
					ResourceStore.getInstance(this.owner.owner.context).addBgResource(bgResources.get(i));
				}
				groupSelectCallback.onLoadFinish();
				// Returning here skips the "no more" report below, which therefore fires only when
				// the parsed list is empty.
				return;
			}
			this.owner.owner.reportStatus("screen_resource_nomore", null, "-7", this.owner.owner.autoMode);
		}
		else if (this.resultCode == DownloadManager.RESULT_DOWNLOAD_ERROR) {
			this.owner.owner.reportStatus("download_err", null, "-7", this.owner.owner.autoMode);
		}
		else if (this.resultCode == DownloadManager.RESULT_SERVER_ERROR) {
			this.owner.owner.reportStatus("server_err", null, "-7", this.owner.owner.autoMode);
		}
	}
}
