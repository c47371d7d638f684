/*
 * Tracks a wallpaper download for ContentLoader. On start it marks the ResourceInfo in task.data
 * as downloading and reports it, and on each progress step it reports the progress value as a
 * string. Completion is not handled here but posted to contentHandler.mainHandler as a
 * WallpaperLoadTask.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.InputStream;

final class WallpaperDownloadListener implements DownloadListener {
    final ContentLoader contentHandler;

    WallpaperDownloadListener(ContentLoader loader) {
        this.contentHandler = loader;
    }

    @Override
    public final void onDownloadStart(DownloadTask task) {
        ResourceInfo info = (ResourceInfo)task.data;
        info.setDownloadStatus("downloading");
        this.contentHandler.reportStatus("screen_wallpaper_load_start", info.getName(), null, this.contentHandler.autoMode);
    }

    @Override
    public final void onDownloadRefresh(DownloadTask task, int progress) {
        ResourceInfo info = (ResourceInfo)task.data;
        this.contentHandler.reportStatus("screen_wallpaper_load_progress", info.getName(), String.valueOf(progress), this.contentHandler.autoMode);
    }

    @Override
    public final void onDownloadOver(int resultCode, DownloadTask task, InputStream stream) {
        // Posting moves the result handling onto the handler's thread; the stream argument is not
        // passed on.
        this.contentHandler.mainHandler.post(new WallpaperLoadTask(this, task, resultCode));
    }
}
