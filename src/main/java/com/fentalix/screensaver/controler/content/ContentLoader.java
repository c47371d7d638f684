/*
 * Front end for fetching screensaver content. Each request method fills a DownloadTask with data,
 * tag, url, urgency and sometimes savePath and level, then queues it on the DownloadManager
 * singleton with the listener kept for that kind of request. The listeners are given this loader
 * and read its context, mainHandler and autoMode fields. List requests put the caller's
 * GroupSelectCallback in task.tag and a kind string or class id in task.data. A bitmap getter
 * decodes the image when its file exists and otherwise queues a download and returns null or a
 * fallback, so the image becomes available only on a later call.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.BitmapLoader;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import com.fentalix.tool.ServerAddress;

import java.io.File;
import java.util.regex.Pattern;

public class ContentLoader {
    /**
     * One listener per request kind, all built by the two-argument constructor; the no-argument
     * constructor leaves these, context and mainHandler null.
     */
    private DownloadListener searchHandler;
    private DownloadListener groupHandler;
    private DownloadListener classHandler;
    private DownloadListener newHandler;
    private DownloadListener hotHandler;
    private DownloadListener bigPreviewHandler;
    private DownloadListener smallPreviewHandler;
    private DownloadListener backgroundHandler;
    private DownloadListener smallBgHandler;
    private DownloadListener wallpaperListHandler;
    private DownloadListener wallpaperPreviewHandler;
    private DownloadListener wallpaperHandler;
    private DownloadListener zipHandler;
    /**
     * Used for broadcasts and for reading package meta-data in the URL builders.
     */
    Context context;
    /**
     * Bound to the main looper, so runnables that listeners post run on the UI thread.
     */
    Handler mainHandler;
    /**
     * Copied into the "isauto" extra of each status broadcast.
     */
    boolean autoMode;

    public ContentLoader() {
    }

    public ContentLoader(final Context context, final boolean autoMode) {
        this.searchHandler = new DownloadResultPoster(this);
        this.groupHandler = new StreamDownloadListener(this);
        this.classHandler = new ItemDownloadListener(this);
        this.newHandler = new NewResourcesListener(this);
        this.hotHandler = new HotResourcesListener(this);
        this.bigPreviewHandler = new ResourcePreviewListener(this);
        this.smallPreviewHandler = new SmallPreviewListener(this);
        this.backgroundHandler = new BgListListener(this);
        this.smallBgHandler = new BgPreviewDownloadListener(this);
        new BgDownloadListener(this);
        this.wallpaperListHandler = new WallpaperListListener(this);
        this.wallpaperPreviewHandler = new PreviewDownloadListener(this);
        this.wallpaperHandler = new WallpaperDownloadListener(this);
        this.zipHandler = new ZipDownloadListener(this);
        this.context = context;
        this.mainHandler = new Handler(context.getMainLooper());
        this.autoMode = autoMode;
    }

    /**
     * Sends a broadcast with the given action; id and value are only attached when not null.
     */
    final void reportStatus(final String action, final String id, final String value, final boolean isAuto) {
        final Intent intent = new Intent();
        intent.setAction(action);
        if (id != null) {
            intent.putExtra("id", id);
        }
        if (value != null) {
            intent.putExtra("value", value);
        }
        intent.putExtra("isauto", isAuto);
        this.context.sendBroadcast(intent);
    }

    /**
     * Static form of reportStatus that takes the loader explicitly and only forwards the call.
     */
    static void postStatus(final ContentLoader loader, final String action, final String id, final String value, final boolean isAuto) {
        loader.reportStatus(action, id, value, isAuto);
    }

    public final Bitmap getSmallBgBitmap(final BgResource bgResource, final int width, final int height) {
        Bitmap loadBitmapFromFsByPath;
        // Only the existence of the file is checked, not whether it is complete.
        if (!new File(bgResource.getSmallPicturePath()).exists()) {
            final DownloadTask task = new DownloadTask();
            task.tag = "screenbg_bitmap";
            task.data = bgResource;
            task.url = bgResource.getSmallPicture();
            task.urgent = false;
            task.savePath = bgResource.getSmallPicturePath();
            DownloadManager.getInstance().download(task, this.smallBgHandler);
            // While the download runs, null is returned; smallBgHandler is told when it finishes.
            loadBitmapFromFsByPath = null;
        }
        else {
            loadBitmapFromFsByPath = BitmapLoader.loadBitmap(bgResource.getSmallPicturePath(), width, height);
        }
        return loadBitmapFromFsByPath;
    }

    // Falls back to the small preview while the big one is being downloaded
    public final Bitmap getBigPreBitmap(final CommonResource commonResource, final int width, final int height) {
        Bitmap bitmap;
        if (!new File(commonResource.getResourceBigPrePath()).exists()) {
            final DownloadTask task = new DownloadTask();
            task.tag = "screen_b_pre";
            task.data = commonResource;
            task.url = commonResource.getBigPicture();
            // Urgent with level 1, the same settings as the small preview request below.
            task.urgent = true;
            task.savePath = commonResource.getResourceBigPrePath();
            task.level = 1;
            DownloadManager.getInstance().download(task, this.bigPreviewHandler);
            // The fallback may itself queue a download and return null, so this method can return
            // null.
            bitmap = this.getSmallPreBitmap(commonResource, width, height);
        }
        else {
            bitmap = BitmapLoader.loadBitmap(commonResource.getResourceBigPrePath(), width, height);
        }
        return bitmap;
    }

    public final Bitmap getWallpaperPreviewBitmap(final ResourceInfo resourceInfo, final int width, final int height) {
        Bitmap bitmap = null;
        if (!new File(resourceInfo.getPreviewPath()).exists()) {
            final DownloadTask task = new DownloadTask();
            task.tag = "screenbg_bitmap";
            task.data = resourceInfo;
            // The small picture URL is fetched and stored at the preview path.
            task.url = resourceInfo.getSmallPicture();
            task.urgent = false;
            task.savePath = resourceInfo.getPreviewPath();
            DownloadManager.getInstance().download(task, this.wallpaperPreviewHandler);
        }
        else {
            bitmap = BitmapLoader.loadBitmap(resourceInfo.getPreviewPath(), width, height);
        }
        return bitmap;
    }

    public final void requestGroupList() {
        final DownloadTask task = new DownloadTask();
        // No tag is set; the group list has a fixed endpoint with no paging.
        task.data = "group";
        task.url = ServerAddress.of("http://203.0.113.10/GetClass.xml");
        task.urgent = true;
        DownloadManager.getInstance().download(task, this.groupHandler);
    }

    public final void requestBackgroundImages(final int pageNum, final int pageSize, final Context context, final GroupSelectCallback groupSelectCallback) {
        final DownloadTask task = new DownloadTask();
        task.data = "background";
        task.tag = groupSelectCallback;
        // The page URL comes from the static builder; the result goes to backgroundHandler.
        task.url = BgDownloadListener.buildBgImagesUrl(pageNum, pageSize);
        task.urgent = true;
        DownloadManager.getInstance().download(task, this.backgroundHandler);
    }

    public final void requestNewResources(final int pageNum, final int pageSize, final GroupSelectCallback groupSelectCallback) {
        final DownloadTask task = new DownloadTask();
        task.data = "new";
        task.tag = groupSelectCallback;
        task.url = BgDownloadListener.buildDownloadUrl(pageNum, pageSize, this.context);
        task.urgent = true;
        DownloadManager.getInstance().download(task, this.newHandler);
    }

    public final void searchResources(final int pageNum, final int pageSize, String keyword, final GroupSelectCallback groupSelectCallback) {
        final DownloadTask task = new DownloadTask();
        task.data = "search";
        task.tag = groupSelectCallback;
        // Words are separated by commas, without a leading or trailing one
        keyword = Pattern.compile("[' ']+").matcher(keyword).replaceAll(",").trim();
        String trimmed = keyword;
        // Runs are collapsed, so at most one comma sits at each end; ",sun,moon," becomes
        // "sun,moon".
        if (keyword.startsWith(",")) {
            trimmed = keyword.substring(1);
        }
        keyword = trimmed;
        if (trimmed.endsWith(",")) {
            keyword = trimmed.substring(0, trimmed.length() - 1);
        }
        // buildSearchUrl appends the word unencoded, so it is encoded here; "sun,moon" becomes
        // "sun%2Cmoon".
        keyword = Uri.encode(keyword);
        task.url = BgDownloadListener.buildSearchUrl(pageNum, pageSize, keyword, this.context);
        task.urgent = true;
        DownloadManager.getInstance().download(task, this.searchHandler);
    }

    public final void downloadResource(final CommonResource commonResource) {
        final DownloadTask task = new DownloadTask();
        // The whole resource goes to its resource path with no urgency, and zipHandler gets the
        // result.
        task.tag = "screen_bitmap";
        task.data = commonResource;
        task.url = commonResource.getResource();
        task.urgent = false;
        task.savePath = commonResource.getResourcePath();
        DownloadManager.getInstance().download(task, this.zipHandler);
    }

    public final void requestClassResources(final String classId, final int pageNum, final int pageSize, final GroupSelectCallback groupSelectCallback) {
        final DownloadTask task = new DownloadTask();
        task.tag = groupSelectCallback;
        // The class id serves both as the task data and as the classId query parameter.
        task.data = classId;
        task.url = BgDownloadListener.buildClassUrl(classId, pageNum, pageSize, this.context);
        task.urgent = true;
        DownloadManager.getInstance().download(task, this.classHandler);
    }

    /**
     * Returns null while the small preview is downloading; getBigPreBitmap relies on this as its
     * fallback.
     */
    public final Bitmap getSmallPreBitmap(final CommonResource commonResource, final int width, final int height) {
        Bitmap bitmap = null;
        if (!new File(commonResource.getResourceSmallPath()).exists()) {
            final DownloadTask task = new DownloadTask();
            task.tag = "screen_l_pre";
            task.data = commonResource;
            task.url = commonResource.getSmallPicture();
            task.urgent = true;
            task.savePath = commonResource.getResourceSmallPath();
            task.level = 1;
            DownloadManager.getInstance().download(task, this.smallPreviewHandler);
        }
        else {
            bitmap = BitmapLoader.loadBitmap(commonResource.getResourceSmallPath(), width, height);
        }
        return bitmap;
    }

    public final Bitmap getWallpaperBitmap(final ResourceInfo resourceInfo, final int width, final int height) {
        Bitmap bitmap = null;
        if (!new File(resourceInfo.getPath()).exists()) {
            final DownloadTask task = new DownloadTask();
            task.tag = "screen_bitmap";
            task.data = resourceInfo;
            task.url = resourceInfo.getPicture();
            task.urgent = false;
            task.savePath = resourceInfo.getPath();
            DownloadManager.getInstance().download(task, this.wallpaperHandler);
        }
        else {
            // A file already on disk marks the resource downloaded before decoding.
            resourceInfo.setDownloadStatus("downloaded");
            bitmap = BitmapLoader.loadBitmap(resourceInfo.getPath(), width, height);
        }
        return bitmap;
    }

    public final void requestBackgroundImagesHd(final int pageNum, final int pageSize, final Context context, final GroupSelectCallback groupSelectCallback) {
        final DownloadTask task = new DownloadTask();
        // Uses the same data string as requestBackgroundImages; the two differ only in URL and
        // listener, here wallpaperListHandler.
        task.data = "background";
        task.tag = groupSelectCallback;
        task.url = BgDownloadListener.buildBgImagesHdUrl(pageNum, pageSize);
        task.urgent = true;
        DownloadManager.getInstance().download(task, this.wallpaperListHandler);
    }

    public final void requestHotResources(final int pageNum, final int pageSize, final GroupSelectCallback groupSelectCallback) {
        final DownloadTask task = new DownloadTask();
        task.data = "hot";
        task.tag = groupSelectCallback;
        // The hot list has the same paging and codeVersion parameters as the new list, with a
        // different endpoint and hotHandler.
        task.url = BgDownloadListener.buildHotUrl(pageNum, pageSize, this.context);
        task.urgent = true;
        DownloadManager.getInstance().download(task, this.hotHandler);
    }
}
