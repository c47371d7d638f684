package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

/**
 * Passes every completion, with its stream, to BgListTask on the owner's main handler. Start
 * and progress events are ignored.
 */
final class BgListListener
implements DownloadListener {
	final ContentLoader owner;
	
	BgListListener(ContentLoader owner) {
		this.owner = owner;
	}
	
	public final void onDownloadOver(int resultCode, DownloadTask request, InputStream instream) {
		owner.mainHandler.post(new BgListTask(this, resultCode, request, instream));
	}
	
	public final void onDownloadStart(DownloadTask request) {
	}
	
	public final void onDownloadRefresh(DownloadTask request, int per) {
	}
}
