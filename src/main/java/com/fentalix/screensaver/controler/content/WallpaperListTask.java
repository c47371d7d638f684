/*
 * Turns a finished wallpaper-list download into stored wallpapers or a status broadcast, running
 * on the thread of the handler it was posted to. On success it parses the stream with the owner's
 * context and adds each item to the ResourceStore singleton between the request's onLoadStart and
 * onLoadFinish callbacks. An empty list instead broadcasts screen_resource_nomore, and download
 * and server errors become broadcasts of the same shape. Any other result code does nothing.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Intent;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;

import java.io.InputStream;
import java.util.ArrayList;

final class WallpaperListTask implements Runnable
{
	private final InputStream stream;
	private final int resultCode;
	private final DownloadTask request;
	private WallpaperListListener owner;

	WallpaperListTask(final WallpaperListListener owner, final int resultCode, final DownloadTask request, final InputStream stream){
		this.owner = owner;
		this.resultCode = resultCode;
		this.request = request;
		this.stream = stream;
	}

	@Override
	public final void run() {
		if (this.resultCode == DownloadManager.RESULT_OK) {
			// The request's tag must hold a GroupSelectCallback, and it is read only on success.
			final GroupSelectCallback groupSelectCallback = (GroupSelectCallback) this.request.tag;
			final ArrayList<ResourceInfo> wallpaperItems = ResourceManager.parseWallpaperItems(this.stream, owner.owner.context);
			if (wallpaperItems.size() != 0) {
				final int size = wallpaperItems.size();
				// The callbacks fire only for a non-empty list; an empty list gets neither of
				// them.
				groupSelectCallback.onLoadStart();
				int index = 0;
				while (true) {
					if (index >= size) {
						groupSelectCallback.onLoadFinish();
						return;
					}
					final ResourceInfo resourceInfo = wallpaperItems.get(index);
					ResourceStore.getInstance(this.owner.owner.context).addWallpaper(resourceInfo);
					++index;
				}
			}
			else {
				// Every broadcast here carries the value extra "-10" and the owner's autoMode as
				// isauto.
				final Intent intent = new Intent();
				intent.setAction("screen_resource_nomore");
				intent.putExtra("value", "-10");
				intent.putExtra("isauto", owner.owner.autoMode);
				owner.owner.context.sendBroadcast(intent);
			}
		}
		else if (this.resultCode == DownloadManager.RESULT_DOWNLOAD_ERROR) {
			final Intent intent2 = new Intent();
			intent2.setAction("download_err");
			intent2.putExtra("value", "-10");
			intent2.putExtra("isauto", owner.owner.autoMode);
			this.owner.owner.context.sendBroadcast(intent2);
		}
		else if (this.resultCode == DownloadManager.RESULT_SERVER_ERROR) {
			final Intent intent3 = new Intent();
			intent3.setAction("server_err");
			intent3.putExtra("value", "-10");
			intent3.putExtra("isauto", owner.owner.autoMode);
			this.owner.owner.context.sendBroadcast(intent3);
		}
	}
}
