/*
 * Finishes a group-list download on the thread that runs it. On success the stream is parsed into
 * groups, the groups are stored in ResourceStore and "screen_group_loaded" is broadcast. Server
 * and download errors each broadcast their own action with value "-5". Any other result code
 * causes no broadcast. The context and autoMode come from owner.controller.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Intent;

import com.fentalix.controler.tools.download.DownloadManager;

import java.io.InputStream;
import java.util.ArrayList;

final class GroupLoadTask implements Runnable
{
	private final InputStream stream;
	private final int resultCode;
	private StreamDownloadListener owner;

	GroupLoadTask(final StreamDownloadListener owner, final int resultCode, final InputStream stream){
		this.owner = owner;
		this.resultCode = resultCode;
		this.stream = stream;
	}

	@Override
	public final void run() {
		if (this.resultCode == DownloadManager.RESULT_OK) {
			// Groups are stored before the broadcast, so receivers reading ResourceStore see the
			// new list.
			ArrayList screenGroups = ResourceManager.parseScreenGroups(this.stream);
			ResourceStore.getInstance(owner.controller.context).setGroups(screenGroups);
			final Intent intent = new Intent();
			intent.setAction("screen_group_loaded");
			intent.putExtra("isauto", owner.controller.autoMode);
			this.owner.controller.context.sendBroadcast(intent);
		}
		else if (this.resultCode == DownloadManager.RESULT_SERVER_ERROR) {
			final Intent intent2 = new Intent();
			intent2.setAction("server_err");
			intent2.putExtra("value", "-5");
			intent2.putExtra("isauto", owner.controller.autoMode);
			this.owner.controller.context.sendBroadcast(intent2);
		}
		else if (this.resultCode == DownloadManager.RESULT_DOWNLOAD_ERROR) {
			final Intent intent3 = new Intent();
			intent3.setAction("download_err");
			intent3.putExtra("value", "-5");
			intent3.putExtra("isauto", owner.controller.autoMode);
			this.owner.controller.context.sendBroadcast(intent3);
		}
	}
}
