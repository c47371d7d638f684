/*
 * Reports the end of a theme's preview download as a status message. Unlike DownloadResultPoster,
 * it posts straight from onDownloadOver without going through mainHandler, and it ignores the
 * stream. download.data must be the CommonResource whose id and type go into the status.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import java.io.InputStream;

final class ResourcePreviewListener implements DownloadListener {

    private ContentLoader controller;

    /**
     * 初始化ResourcePreView下载监听器
     */
    ResourcePreviewListener(ContentLoader controller) {
        this.controller = controller;
    }

    /**
     * 结果处理方法
     */
    @Override
    public final void onDownloadOver(int result, DownloadTask download, InputStream stream) {
        CommonResource preview = (CommonResource) download.data;
        if (result == DownloadManager.RESULT_OK) {
            // The type argument comes from getResourceType, so an unset type is sent as "-1".
            ContentLoader.postStatus(
            		this.controller, "screen_resource_b_preview_loaded",
                    preview.getResourceId(), preview.getResourceType(),
                    this.controller.autoMode);
            return;
        } 
        else if (result == DownloadManager.RESULT_DOWNLOAD_ERROR) {
            // Download errors and server errors post the same error status; any other code posts
            // nothing.
            ContentLoader.postStatus(
            		this.controller, "screen_err_resource_b_preview_loaded",
                    preview.getResourceId(), preview.getResourceType(),
                    this.controller.autoMode);
            return;
        } 
        else if (result == DownloadManager.RESULT_SERVER_ERROR) {
            ContentLoader.postStatus(
            		this.controller, "screen_err_resource_b_preview_loaded",
                    preview.getResourceId(), preview.getResourceType(),
                    this.controller.autoMode);
        }
        return;
    }

    /**
     * Refresh and start events are ignored, so no progress is reported for previews.
     */
    @Override
    public final void onDownloadRefresh(DownloadTask download, int result) {
    }

    @Override
    public final void onDownloadStart(DownloadTask download) {
    }
}
