/*
 * Forwards a finished download to the controller's mainHandler as a GroupLoadTask carrying the
 * result code and stream.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import java.io.InputStream;

final class StreamDownloadListener implements DownloadListener {
	
    final ContentLoader controller;

	StreamDownloadListener(ContentLoader controller) {
        this.controller = controller;
    }

    @Override
    public final void onDownloadOver(int result, DownloadTask download, InputStream stream) {
        // Only the code and stream are passed on; unlike in DownloadResultPoster, the DownloadTask
        // and its data are dropped here.
        this.controller.mainHandler.post(new GroupLoadTask(this, result, stream));
    }

    @Override
    public final void onDownloadRefresh(DownloadTask download, int result) {

    }

    @Override
    public final void onDownloadStart(DownloadTask download) {

    }
}
