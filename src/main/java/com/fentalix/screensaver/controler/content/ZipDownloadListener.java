/*
 * Listens to theme archive downloads and holds the shared unpack step. Start and progress events
 * update the CommonResource in task.data and report its id. Completion is handed to
 * contentHandler.mainHandler as a ResourceXmlWriteTask. The static downloadAndUnzip is called by
 * ResourceApplyThread, ScreenBrowseThread and ScreenSetThread to turn a packed archive into an
 * unpacked directory.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.archive.zip.ZipTool;
import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.infor.InforCenter;

import java.io.File;
import java.io.InputStream;

public class ZipDownloadListener implements DownloadListener {
    ContentLoader contentHandler;

    public ZipDownloadListener() {
    }

    ZipDownloadListener(ContentLoader loader) {
        this.contentHandler = loader;
    }

    @Override
    public final void onDownloadStart(DownloadTask task) {
        CommonResource resource = (CommonResource)task.data;
        resource.setResourceCanUse("downloading");
        this.contentHandler.reportStatus("screen_resource_load_start", resource.getResourceId(), null, this.contentHandler.autoMode);
    }

    @Override
    public final void onDownloadRefresh(DownloadTask task, int progress) {
        CommonResource resource = (CommonResource)task.data;
        // Progress is stored on the resource as well as reported, so the resource holds the latest
        // reported value.
        resource.setProgress(progress);
        this.contentHandler.reportStatus("screen_resource_load_progress", resource.getResourceId(), String.valueOf(progress), this.contentHandler.autoMode);
    }

    @Override
    public final void onDownloadOver(int resultCode, DownloadTask task, InputStream stream) {
        this.contentHandler.mainHandler.post(new ResourceXmlWriteTask(this, task, resultCode));
    }

    // Decodes the packed file into sc.zip next to it, then unpacks sc.zip into targetDir.
    public static boolean downloadAndUnzip(Context context, String zipPath, String targetDir) {
        // result stays false unless every step up to the unzip completes; any exception is printed
        // and swallowed.
        boolean result = false;

        try {
            // Without GET_META_DATA metaData is null, and the
            // resulting exception makes this method return false.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // If the keyword entry is absent, getString returns null and that null is passed to
            // decodeFile as is.
            String keyword = metaData.getString("keyword");
            // For example, zipPath "/a/b/t.zip" decodes into "/a/b/sc.zip", with "/a/b" as the
            // third argument.
            MobileDataTool.decodeFile(context, zipPath, zipPath.substring(0, zipPath.lastIndexOf("/")), zipPath.substring(0, zipPath.lastIndexOf("/")) + "/sc.zip", keyword);
            File target = new File(targetDir);
            // The target is emptied and removed before unpacking, so files from an earlier unpack
            // do not mix with the new ones.
            if(target.exists()) {
                InforCenter.deleteFiles(context, targetDir, null);
                target.delete();
            }

            ZipTool.unzip(zipPath.substring(0, zipPath.lastIndexOf("/")) + "/sc.zip", targetDir, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
