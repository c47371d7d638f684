/*
 * Manages content already on the device. It scans the compressed-resource folder into
 * ResourceStore's local themes, deletes downloaded backgrounds and resources, copies a chosen
 * image into the bg folder of the browse or apply route, applies wallpapers, and tracks package
 * folders under the install directory. Outcomes go out as broadcasts carrying the constructor's
 * autoFlag as "isauto". collectInstalledPackages fills packageNames and uninstallPackages walks
 * it, so the first must run before the second.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.storage.file.StreamSaver;
import com.fentalix.screensaver.controler.util.NetworkUtils;
import com.fentalix.screensaver.controler.common.WallpaperCallback;
import com.fentalix.screensaver.controler.common.WallpaperSetter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class LocalResourceManager {
    /**
     * Filled by collectInstalledPackages with names of other installed packages found under the
     * install directory.
     */
    private ArrayList<String> packageNames;
    Context context;
    boolean autoFlag;

    public LocalResourceManager() {
    }

    public LocalResourceManager(final Context context, final boolean autoFlag) {
        this.packageNames = new ArrayList();
        this.context = context;
        this.autoFlag = autoFlag;
    }

    /**
     * id and value extras are attached only when non-null, so receivers must allow for either
     * being missing.
     */
    final void sendStatusBroadcast(final String action, final String id, final String value, final boolean isAuto) {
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

    // A resource counts as local once its folder holds both the description xml and the zip
    public final void scanLocalResources() {
        final File file = new File(ResourcePaths.getCompressDir(this.context));
        if (!file.exists()) {
            // Creating the folder lets a first scan proceed; list() can still return null, hence
            // the check below.
            file.mkdirs();
        }
        final String[] dirNames = file.list();
        // The local list is cleared before scanning so deleted folders drop out; the loaded
        // broadcast is sent even when nothing is found.
        ResourceStore.getInstance(this.context).getLocalThemes().clear();
        if (dirNames != null) {
            for (int i = 0; i < dirNames.length; ++i) {
                final File resourceDir = new File(file.getPath() + "/" + dirNames[i]);
                final String[] fileNames = resourceDir.list();
                // found[0] records a parsed description and found[1] a zip; the check after each
                // name makes file order irrelevant.
                final String[] found = new String[2];
                if (fileNames != null && fileNames.length != 0) {
                    CommonResource resource = null;
                    for (final String fileName : fileNames) {
                        if (fileName.endsWith("xml")) {
                            try {
                                // Any name ending in "xml" triggers the parse, but it always opens
                                // description.xml in that folder.
                                final FileInputStream in = new FileInputStream(new File(resourceDir.getAbsoluteFile() + "/" + "description.xml"));
                                resource = ResourceManager.parseResourceDescription(in, dirNames[i]);
                                in.close();
                                // The folder name becomes the resource id, and the small, big and
                                // zip paths are derived from it.
                                resource.setResourceId(dirNames[i]);
                                resource.setResourceSmallPath(ResourcePaths.getSmallPicturePath(resource, this.context));
                                resource.setResourceBigPrePath(ResourcePaths.getBigPicturePath(resource, this.context));
                                resource.setResourcePath(ResourcePaths.getZipPath(resource, this.context));
                                resource.setResourceCanUse("downloaded");
                                found[0] = "xml";
                            }
                            catch (IOException ex) {
                                ex.printStackTrace();
                                // A failed read leaves found[0] unset for this name, so the folder
                                // counts only if another xml name parses.
                                continue;
                            }
                        }
                        if (fileName.endsWith("zip")) {
                            found[1] = "zip";
                        }
                        // A folder holding description.xml and a.zip is posted once both names are
                        // seen; the break stops it being posted twice.
                        if (resource != null && found[0] != null && found[1] != null) {
                            ResourceStore.getInstance(this.context).postLocalTheme(resource);
                            break;
                        }
                    }
                }
            }
        }
        this.sendStatusBroadcast("screensaver_local_loaded", null, null, this.autoFlag);
    }

    public final void uninstallPackages(final Activity activity) {
        // Names that are no longer installed only lose their folder; installed ones also open the
        // system uninstall screen.
        for (final String packageName : this.packageNames) {
            try {
                this.context.getPackageManager().getPackageInfo(packageName, 0);
            }
            catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
                new File(ResourcePaths.getInstallDir() + packageName).delete();
                continue;
            }
            final Uri fromParts = Uri.fromParts("package", packageName, null);
            activity.startActivity(new Intent("android.intent.action.DELETE", fromParts));
            // The folder is deleted right after the screen opens, not after the uninstall
            // completes.
            new File(ResourcePaths.getInstallDir() + packageName).delete();
        }
    }

    public final void setWallpaperFromLocal(final Context context) {
        // When a moving wallpaper is set, the image goes through applyWallpaper; otherwise it is
        // decoded and set directly, and only if the file exists.
        if (NetworkUtils.isMovingWallpaperSet(this.context)) {
            this.applyWallpaper(ResourcePaths.getApplyRoutePath(this.context) + "/wallpaper/wallpaper.jpg", context);
        }
        else if (new File(ResourcePaths.getApplyRoutePath(this.context) + "/wallpaper/wallpaper.jpg").exists()) {
            final Bitmap bitmap = BitmapFactory.decodeFile(ResourcePaths.getApplyRoutePath(this.context) + "/wallpaper/wallpaper.jpg");
            try {
                WallpaperManager.getInstance(this.context).setBitmap(bitmap);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void deleteBgResource(final BgResource bgResource) {
        final File file = new File(bgResource.getBigPicturePath());
        // The big picture file decides the outcome; a missing file gives "screen_bg_noexit" and no
        // store update.
        if (file.exists()) {
            file.delete();
            ResourceStore.getInstance(this.context).postLocalBgRemoval(bgResource);
            this.sendStatusBroadcast("screen_bg_deleted", bgResource.getName(), null, this.autoFlag);
        }
        else {
            this.sendStatusBroadcast("screen_bg_noexit", bgResource.getName(), null, this.autoFlag);
        }
    }

    public final void replaceBgImage(final BgResource bgResource, final boolean browse) {
        try {
            File file;
            if (browse) {
                file = new File(ResourcePaths.getBrowseRoutePath(this.context) + "/bg");
            }
            else {
                file = new File(ResourcePaths.getApplyRoutePath(this.context) + "/bg");
            }
            // Only the first jpg found in the target bg folder is deleted; a missing folder throws
            // here and is reported as a replace error.
            for (final String fileName : file.list()) {
                if (fileName.endsWith("jpg")) {
                    new File(file.getPath() + "/" + fileName).delete();
                    break;
                }
            }
            // The big picture is copied in as 1.jpg under the chosen route's bg folder.
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(bgResource.getBigPicturePath()));
            if (browse) {
                // A false return from save sends the error broadcast and stops before the success
                // broadcast.
                if (!StreamSaver.save(ResourcePaths.getBrowseRoutePath(this.context) + "/bg", ResourcePaths.getBrowseRoutePath(this.context) + "/bg/" + "1.jpg", bufferedInputStream)) {
                    this.sendStatusBroadcast("back_replace_err", bgResource.getName(), "替换失败", this.autoFlag);
                    return;
                }
            }
            else if (!StreamSaver.save(ResourcePaths.getApplyRoutePath(this.context) + "/bg", ResourcePaths.getApplyRoutePath(this.context) + "/bg/" + "1.jpg", bufferedInputStream)) {
                this.sendStatusBroadcast("back_replace_err", bgResource.getName(), "替换失败", this.autoFlag);
                return;
            }
            // The success broadcast carries the background's name and a fixed text value.
            this.sendStatusBroadcast("back_replaced", bgResource.getName(), "替换结束", this.autoFlag);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.sendStatusBroadcast("back_replace_err", bgResource.getName(), "替换失败", this.autoFlag);
        }
    }

    /**
     * A null path does nothing; the copy's directory is the wallpaper file path with
     * "wallpaper.jpg" removed, so ".../w/wallpaper.jpg" gives ".../w/".
     */
    public final void applyWallpaper(final String path, final Context context) {
        if (path != null) {
            try {
                final BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
                StreamSaver.save(ResourcePaths.getWallpaperFilePath(this.context).replace("wallpaper.jpg", ""), ResourcePaths.getWallpaperFilePath(this.context), bufferedInputStream);
            }
            catch (FileNotFoundException ex) {
                // A missing source is only logged, and the steps below still run on whatever file
                // is already saved.
                ex.printStackTrace();
            }
            // With a moving wallpaper set, receivers are told by broadcast; otherwise
            // WallpaperSetter applies the saved file.
            if (NetworkUtils.isMovingWallpaperSet(this.context)) {
                this.sendStatusBroadcast("screen_moving_wallpaper_setting", null, null, this.autoFlag);
            }
            else {
                new WallpaperSetter().setWallpaper(context, new WallpaperCallback());
            }
        }
    }

    public final void replaceBgFromFile(final String path, final boolean browse) {
        // A missing source returns with no broadcast; unlike replaceBgImage, no old jpg is removed
        // and 1.jpg is overwritten.
        if (!new File(path).exists()) {
            return;
        }
        try {
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
            if (browse) {
                if (!StreamSaver.save(ResourcePaths.getBrowseRoutePath(this.context) + "/bg", ResourcePaths.getBrowseRoutePath(this.context) + "/bg/" + "1.jpg", bufferedInputStream)) {
                    this.sendStatusBroadcast("back_replace_err", null, "替换失败", this.autoFlag);
                    return;
                }
            }
            else if (!StreamSaver.save(ResourcePaths.getApplyRoutePath(this.context) + "/bg", ResourcePaths.getApplyRoutePath(this.context) + "/bg/" + "1.jpg", bufferedInputStream)) {
                this.sendStatusBroadcast("back_replace_err", null, "替换失败", this.autoFlag);
                return;
            }
            this.sendStatusBroadcast("back_replaced", null, "替换结束", this.autoFlag);
        }
        catch (FileNotFoundException ex) {
            // A failed open is only logged, so no broadcast is sent for it.
            ex.printStackTrace();
        }
    }

    public final boolean deleteResource(final CommonResource commonResource) {
        // The folder is the zip path with "<id>.zip" removed; ".../abc/abc.zip" with id "abc"
        // gives ".../abc/".
        final File file = new File(commonResource.getResourcePath().replace(commonResource.getResourceId() + ".zip", ""));
        boolean deleted = true;
        if (file.exists()) {
            // Only .zip and .xml files in the folder are removed, and then the theme is dropped
            // from the store.
            InforCenter.deleteFiles(this.context, commonResource.getResourcePath().replace(commonResource.getResourceId() + ".zip", ""), ".zip");
            InforCenter.deleteFiles(this.context, commonResource.getResourcePath().replace(commonResource.getResourceId() + ".zip", ""), ".xml");
            ResourceStore.getInstance(this.context).postLocalThemeRemoval(commonResource, this.context);
            this.sendStatusBroadcast("screen_resource_deleted", commonResource.getResourceId(), commonResource.getResourceType(), this.autoFlag);
        }
        else {
            this.sendStatusBroadcast("local_screen_err_deleted", commonResource.getResourceId(), commonResource.getResourceType(), this.autoFlag);
            // false only when the folder is missing; a present folder always yields true.
            deleted = false;
        }
        return deleted;
    }

    public final boolean collectInstalledPackages() {
        // Starts from an empty list on each call, so repeated calls do not pile up duplicates.
        this.packageNames = new ArrayList();
        final File file = new File(ResourcePaths.getInstallDir() + this.context.getPackageName());
        if (!file.exists()) {
            // Ensures this app's own folder exists; its name is skipped in the loop.
            file.mkdirs();
        }
        final String[] names = new File(ResourcePaths.getInstallDir()).list();
        if (names != null) {
            for (final String packageName : names) {
                if (!this.context.getPackageName().equals(packageName)) {
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (packageInfo != null) {
                        this.packageNames.add(packageName);
                    }
                    else {
                        // Folders whose package is not installed are deleted here, so only
                        // installed ones stay listed.
                        new File(ResourcePaths.getInstallDir() + packageName).delete();
                    }
                }
            }
        }
        // true when at least one other installed package was found.
        return this.packageNames.size() != 0;
    }
}
