/*
 * Reports how a wallpaper preview download ended and offers a static helper that starts applying a
 * resource. onDownloadOver maps the result code to a status report carrying the name of the
 * ResourceInfo in task.data, while start and progress events are ignored. startPreviewLoad builds
 * a fresh save path and hands the unpacking to ResourceApplyThread, which runs in the background.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.RandomPathTool;
import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

public class PreviewDownloadListener implements DownloadListener {
    private ContentLoader contentHandler;

    public PreviewDownloadListener() {
    }

    PreviewDownloadListener(ContentLoader loader) {
        this.contentHandler = loader;
    }

    @Override
    public final void onDownloadStart(DownloadTask task) {
    }

    @Override
    public final void onDownloadRefresh(DownloadTask task, int progress) {
    }

    @Override
    public final void onDownloadOver(int resultCode, DownloadTask task, InputStream stream) {
        // task.data is cast before the result code is checked, so it must be a ResourceInfo even
        // when the download failed.
        ResourceInfo info = (ResourceInfo)task.data;
        if(resultCode == DownloadManager.RESULT_OK) {
            this.contentHandler.reportStatus("screen_wallpaper_preview_loaded", info.getName(), null, this.contentHandler.autoMode);
        } else if(resultCode == DownloadManager.RESULT_DOWNLOAD_ERROR) {
            this.contentHandler.reportStatus("download_err", info.getName(), null, this.contentHandler.autoMode);
        } else if(resultCode == DownloadManager.RESULT_SERVER_ERROR) {
            this.contentHandler.reportStatus("server_err", info.getName(), null, this.contentHandler.autoMode);
        }

    }

    public static void startPreviewLoad(Context context, CommonResource resource) {
        String index = RandomPathTool.getIndex(context);
        // The ".apply" part of the apply route path is replaced by the index from RandomPathTool,
        // so each apply can unpack into its own slot; for example "/d/theme.apply" with index "2"
        // becomes "/d/theme2".
        String savePath = ResourcePaths.getApplyRoutePath(context).replace(".apply", index);
        (new ResourceApplyThread(resource, context, savePath)).start();
    }
}
