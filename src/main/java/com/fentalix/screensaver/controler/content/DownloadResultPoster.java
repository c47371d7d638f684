/*
 * Listens for a resource list download. When it ends, a ResourceListTask is posted to the
 * controller's mainHandler, so parsing and store updates run on that handler's thread.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import java.io.InputStream;

final class DownloadResultPoster implements DownloadListener {

    final ContentLoader controller;

    /**
     * 
     * 构造函数
     * 
     */
    DownloadResultPoster(ContentLoader controller) {
        this.controller = controller;
    }

    /**
     * 结果处理
     */
    @Override
    public final void onDownloadOver(int result, DownloadTask download, InputStream stream) {
        // The stream is read only when the posted task runs, so it has to stay readable until
        // then.
        this.controller.mainHandler.post(new ResourceListTask(this, result, download, stream));
    }

    @Override
    public final void onDownloadRefresh(DownloadTask download, int result) {

    }

    @Override
    public final void onDownloadStart(DownloadTask download) {

    }
}
