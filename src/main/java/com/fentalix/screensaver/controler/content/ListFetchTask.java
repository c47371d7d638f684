/*
 * Handles a finished category list download; download.data holds the category id and download.tag
 * the GroupSelectCallback. On success the stream is parsed and each resource is added to the
 * ResourceStore under that category, between the callback's onLoadStart and onLoadFinish. An empty
 * list or a failure posts a status for the category through ContentLoader.postStatus instead.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import java.io.InputStream;
import java.util.ArrayList;

final class ListFetchTask implements Runnable {

    ListFetchTask(ItemDownloadListener handler,
            DownloadTask download,
            int code,
            InputStream stream) {
        this.handler = handler;
        this.download = download;
        this.code = code;
        this.stream = stream;
    }

    @Override
    public final void run() {
        String categoryId = (String) this.download.data;
        // The cast runs for every result code, so the tag must be a GroupSelectCallback or null.
        // It is only called when the parsed list has items.
        GroupSelectCallback callback = (GroupSelectCallback) this.download.tag;
        if (this.code == DownloadManager.RESULT_OK) {
            ArrayList<CommonResource> resources = ResourceManager.parseResourceList(stream, this.handler.owner.context);
            // An empty parse result posts "screen_resource_nomore" with the category id and never
            // touches the callback.
            if (resources.size() != 0) {
                int j = resources.size();
                callback.onLoadStart();
                for (int i = 0; i < j; i++) { 
                    ResourceStore.getInstance(this.handler.owner.context).addCategoryResource(categoryId, resources.get(i));
                } 
                callback.onLoadFinish();
            }else {
                ContentLoader.postStatus(this.handler.owner,
                        "screen_resource_nomore", null, categoryId,
                        this.handler.owner.autoMode);
            }
        } else if (this.code == DownloadManager.RESULT_DOWNLOAD_ERROR) {
            ContentLoader.postStatus(this.handler.owner, "download_err",
                    null, categoryId, this.handler.owner.autoMode);
            return;
        } else if (this.code == DownloadManager.RESULT_SERVER_ERROR) {
            ContentLoader.postStatus(this.handler.owner, "server_err", null,
                    categoryId, this.handler.owner.autoMode);
        }
        // Codes other than the three handled reach here without posting any status.
        return;
    }
    
    private final int code;
    private ItemDownloadListener handler;
    private final DownloadTask download;
    private final InputStream stream;
}
