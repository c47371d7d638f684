/*
 * Works like ListFetchTask but for search results. The parsed list goes to the ResourceStore
 * through addSearchResult, and every status is posted with "-11" where ListFetchTask passes a
 * category id. download.data is not read; only download.tag is used, as the GroupSelectCallback.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Runs on mainHandler after a resource list download. It adds each parsed resource to the
 * search results, or posts a status for an empty or failed result.
 */
final class ResourceListTask implements Runnable {

    ResourceListTask(DownloadResultPoster poster,
            int result, DownloadTask download, InputStream stream) {
        super();
        this.poster = poster;
        this.code = result;
        this.download = download;
        this.stream = stream;
    }

    @Override
    public final void run() {
        if (code == DownloadManager.RESULT_OK) {
            // The tag is cast only on success, so failed downloads never need a callback.
            GroupSelectCallback callback = (GroupSelectCallback) download.tag;
            ArrayList<CommonResource> resources = ResourceManager
                    .parseResourceList(stream, this.poster.controller.context);
            // onLoadStart and onLoadFinish bracket the whole batch, so the callback gets one start
            // and one finish however many items arrive; e.g. a list of 20 still gives just those
            // two calls.
            if (resources.size() != 0) {
                int j = resources.size();
                callback.onLoadStart();
                for (int i = 0; i < j; i++) {
                    CommonResource resource = resources.get(i);
                    ResourceStore.getInstance(this.poster.controller.context)
                            .addSearchResult(resource);
                }
                callback.onLoadFinish();
            } else {
                ContentLoader.postStatus(this.poster.controller,
                        "screen_resource_nomore", null, "-11",
                        this.poster.controller.autoMode);
                return;
            }
        } else if (code == DownloadManager.RESULT_DOWNLOAD_ERROR) {
            ContentLoader.postStatus(this.poster.controller, "download_err",
                    null, "-11", this.poster.controller.autoMode);
            return;
        } else if (code == DownloadManager.RESULT_SERVER_ERROR) {
            ContentLoader.postStatus(this.poster.controller, "server_err",
                    null, "-11", this.poster.controller.autoMode);
        }
        // Server errors and unhandled codes end here; unhandled codes post nothing.
        return;
    }

    private final int code;
    private final DownloadTask download;
    private DownloadResultPoster poster;
    private final InputStream stream;
}
