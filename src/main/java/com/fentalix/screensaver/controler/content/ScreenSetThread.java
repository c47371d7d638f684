/*
 * Applies a resource. It broadcasts screen_set_start, unpacks the resource's archive into
 * savePath, fetches the large background picture if it is not stored yet, and swaps backgrounds.
 * It then either sets savePath as the configuration and broadcasts screen_set_finish, or deletes
 * savePath and broadcasts screen_set_err. When applyAfter is true, a successful run also calls
 * setWallpaperFromLocal. Both sc.zip and screen.zip are removed from the zip directory at the end.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.BitmapLoader;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.screensaver.view.content.adapter.ResourceVerifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class ScreenSetThread extends Thread
{
	private final boolean applyAfter;
private final CommonResource resource;
private final BgResource bgResource;
private final String groupId;
private final String savePath;
/**
 * This context is used only for setWallpaperFromLocal; every other step uses loader.context.
 */
private final Context context;
private LocalResourceManager loader;
	ScreenSetThread(final LocalResourceManager loader, final CommonResource resource, final String savePath, final BgResource bgResource, final String groupId, final boolean applyAfter, final Context context) {
		this.loader = loader;
		this.resource = resource;
		this.savePath = savePath;
		this.bgResource = bgResource;
		this.groupId = groupId;
		this.applyAfter = applyAfter;
		this.context = context;
	}

	@Override
	public final void run() {
		// longName is the last path segment of the zip path; for example "/x/y/abc.zip" gives
		// "abc.zip", and zipDir becomes "/x/y/".
		final String longName = ResourcePaths.getZipPath(this.resource, this.loader.context).substring(ResourcePaths.getZipPath(this.resource, this.loader.context).lastIndexOf("/") + 1, ResourcePaths.getZipPath(this.resource, this.loader.context).length());
		final String zipDir = ResourcePaths.getZipPath(this.resource, this.loader.context).replace(longName, "");
		final String[] list = new File(zipDir).list();
		String zipPath = null;
		if (list != null) {
			for (final String name : list) {
				if (name.endsWith(".zip")) {
					zipPath = zipDir + name;
				}
			}
		}
		// The start broadcast goes out before the unpack, even when no archive was found.
		this.loader.sendStatusBroadcast("screen_set_start", this.resource.getResourceId(), this.resource.getResourceType(), this.loader.autoFlag);
		final boolean defaultResult = false;
		boolean downloadAndUnzip;
		if (zipPath != null) {
			// downloadAndUnzip clears savePath before unpacking, so earlier content there is gone
			// even if this run later fails.
			downloadAndUnzip = ZipDownloadListener.downloadAndUnzip(this.loader.context, zipPath, this.savePath);
		}
		else {
			downloadAndUnzip = defaultResult;
		}
		if (this.bgResource != null) {
			// A null bitmap means the large picture is not stored locally yet, so it is fetched
			// from its remote address and saved as JPEG.
			if (BitmapLoader.loadBitmap(this.bgResource.getBigPicturePath(), -1, -1) == null) {
				try {
					final InputStream in = new URL(this.bgResource.getBigPicture()).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					final File file = new File(this.bgResource.getBigPicturePath());
					// FileOutputStream cannot create missing parent directories, so they are made
					// first.
					file.getParentFile().mkdirs();
					file.createNewFile();
					final FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					this.bgResource.setDownloadStatus("downloaded");
					ResourceStore.getInstance(this.loader.context).postLocalBg(this.bgResource);
					this.bgResource.setDownloadStatus("downloaded");
				}
				catch (Exception ex) {
					// a toast needs a looper, so it is shown from the main thread
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ScreenSetThread.this.loader.context, "\u80cc\u666f\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_LONG).show();
						}
					});
					ex.printStackTrace();
					// Setting "downloading" after a failed fetch is what makes the check below
					// skip replaceBgImage.
					this.bgResource.setDownloadStatus("downloading");
				}
			}
			if (this.bgResource.getDownloadStatus() != "downloading") {
				// Applying passes false here, where ScreenBrowseThread passes true.
				this.loader.replaceBgImage(this.bgResource, false);
			}
		}
		if (this.groupId != null) {
			this.loader.replaceBgFromFile(this.groupId, false);
		}
		if (downloadAndUnzip && ResourceVerifier.verifySecret(this.resource, ResourcePaths.getApplyRoutePath(this.loader.context))) {
			com.fentalix.screensaver.controler.resource.ResourceManager.getInstance().setConfig(this.savePath);
			this.loader.sendStatusBroadcast("screen_set_finish", this.resource.getResourceId(), this.resource.getResourceType(), this.loader.autoFlag);
			if (this.applyAfter) {
				// setWallpaperFromLocal runs only after a verified unpack and after the finish
				// broadcast.
				this.loader.setWallpaperFromLocal(this.context);
			}
		}
		else {
			// On failure savePath is emptied of what the unpack left there.
			InforCenter.deleteFiles(this.loader.context, this.savePath, null);
			this.loader.sendStatusBroadcast("screen_set_err", this.resource.getResourceId(), this.resource.getResourceType(), this.loader.autoFlag);
		}
		final File tempZip = new File(zipDir + "/sc.zip");
		if (tempZip.exists()) {
			tempZip.delete();
		}
		// downloadAndUnzip does not write screen.zip, but it is removed from the zip directory
		// here as well as sc.zip.
		final File screenZip = new File(zipDir + "/screen.zip");
		if (screenZip.exists()) {
			screenZip.delete();
		}
	}
}
