/*
 * Handles the end of one background download. The finished DownloadTask carries the BgResource in
 * its data field, and the result code picks the outcome. On success the resource is marked
 * downloaded, handed to the ResourceStore from getInstance through postLocalBg, and a loaded
 * status is posted through ContentLoader.postStatus with the owner's autoMode.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;

final class BgLoadTask implements Runnable {

    BgLoadTask(BgDownloadListener listener, DownloadTask download,
            int code) {
        super();
        this.handler = listener;
        this.code = code;
        this.download = download;
    }

    @Override
    public final void run() {
        BgResource bgResource = (BgResource) this.download.data;
        if (code == DownloadManager.RESULT_OK) {
            // The status is set before postLocalBg, so the update already carries "downloaded".
            bgResource.setDownloadStatus("downloaded");
            ResourceStore.getInstance(this.handler.owner.context)
                    .postLocalBg(bgResource);
            ContentLoader.postStatus(this.handler.owner, "screen_bg_loaded",
                    bgResource.getName(), null,
                    this.handler.owner.autoMode);
            return;
        } else if (code == DownloadManager.RESULT_DOWNLOAD_ERROR) {
            ContentLoader.postStatus(this.handler.owner,
                    "screen_err_bg_loaded", bgResource.getName(), null,
                    this.handler.owner.autoMode);
            return;
        } else if (code == DownloadManager.RESULT_SERVER_ERROR) {
            ContentLoader.postStatus(this.handler.owner,
                    "screen_err_bg_loaded", bgResource.getName(), null,
                    this.handler.owner.autoMode);
            return;
        } else
            return;
    }

    private BgDownloadListener handler;
    private final int code;
    private final DownloadTask download;
}
