/*
 * Handles a finished new-themes list download on the thread its listener posts it to: on success
 * it parses the stream and merges each theme into ResourceStore's new themes, bracketed by the
 * callback's start and finish; otherwise it posts a status with code "-4".
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

import java.io.InputStream;
import java.util.ArrayList;

final class NewResourcesTask implements Runnable {
	private NewResourcesListener mOwner;
	private final InputStream mStream;
	private final int mResult;
	private final DownloadTask mRequest;
	NewResourcesTask(final NewResourcesListener owner, final int result,final DownloadTask request, final InputStream stream) {
		this.mOwner = owner;
		this.mResult=result;
		this.mRequest=request;
		this.mStream = stream;
	}

	@Override
	public void run() {
		if(mResult==DownloadManager.RESULT_OK) {
			// The request's tag must be a GroupSelectCallback, or this cast throws.
			final GroupSelectCallback cb=(GroupSelectCallback)mRequest.tag;
			final ArrayList<CommonResource> resources= ResourceManager.parseResourceList(mStream, mOwner.owner.context);
			if(resources.size()!=0) {
				
				final int size=resources.size();
				cb.onLoadStart();
				for(int lp=0;lp<size;lp++) {
					// addNewTheme keeps one object per resource ID, so a theme already listed is
					// not added twice.
					ResourceStore.getInstance(mOwner.owner.context).addNewTheme(resources.get(lp));
				}
				cb.onLoadFinish();
			}else {
				ContentLoader.postStatus(mOwner.owner, "screen_resource_nomore", null, "-4", mOwner.owner.autoMode);
			}
		}else if(mResult==DownloadManager.RESULT_DOWNLOAD_ERROR) {
			ContentLoader.postStatus(mOwner.owner, "download_err", null, "-4", mOwner.owner.autoMode);
		}else if(mResult==DownloadManager.RESULT_SERVER_ERROR) {
			// Any other result code does nothing.
			ContentLoader.postStatus(mOwner.owner, "server_err", null, "-4", mOwner.owner.autoMode);
		}
	}
}
