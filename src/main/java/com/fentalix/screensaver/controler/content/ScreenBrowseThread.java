/*
 * Prepares a resource for browsing. It unpacks the resource's archive into the browse route path,
 * fetches and stores the large background picture if it is missing, and swaps backgrounds. It then
 * either makes the browse path the configuration or empties it. The outcome is broadcast as
 * screen_resource_broswer_finish or screen_resource_broswer_err with the resource id and type.
 * bgResource and groupId are optional, and a null value skips its step. The decoded sc.zip is
 * removed at the end.
 */
package com.fentalix.screensaver.controler.content;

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

final class ScreenBrowseThread extends Thread
{
	private final CommonResource resource;
private final String groupId;
private final BgResource bgResource;
private LocalResourceManager loader;
	ScreenBrowseThread(final LocalResourceManager loader, final CommonResource resource, final BgResource bgResource, final String groupId) {
		this.loader = loader;
		this.resource = resource;
		this.bgResource = bgResource;
		this.groupId = groupId;
	}

	@Override
	public final void run() {
		// longName is the last path segment of the zip path; for example "/x/y/abc.zip" gives
		// "abc.zip", and zipDir becomes "/x/y/".
		final String longName = ResourcePaths.getZipPath(this.resource, this.loader.context).substring(ResourcePaths.getZipPath(this.resource, this.loader.context).lastIndexOf("/") + 1, ResourcePaths.getZipPath(this.resource, this.loader.context).length());
		final String zipDir = ResourcePaths.getZipPath(this.resource, this.loader.context).replace(longName, "");
		final String[] list = new File(zipDir).list();
		String zipPath = null;
		// A missing or empty directory leaves zipPath null, and the unpack step then counts as
		// failed.
		if (list != null && list.length != 0) {
			for (final String name : list) {
				if (name.endsWith(".zip")) {
					zipPath = zipDir + name;
				}
			}
		}
		boolean downloadAndUnzip;
		if (zipPath != null) {
			// downloadAndUnzip deletes whatever an earlier browse left in the browse path before
			// unpacking into it.
			downloadAndUnzip = ZipDownloadListener.downloadAndUnzip(this.loader.context, zipPath, ResourcePaths.getBrowseRoutePath(this.loader.context));
		}
		else {
			downloadAndUnzip = false;
		}
		if (this.bgResource != null) {
			// A null bitmap from the stored path means the picture is not on disk yet, so it is
			// fetched from its remote address.
			if (BitmapLoader.loadBitmap(this.bgResource.getBigPicturePath(), -1, -1) == null) {
				try {
					// getBigPicture is the remote address and getBigPicturePath the local file;
					// the picture is decoded and re-encoded as JPEG at quality 100, not copied
					// byte for byte.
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
							Toast.makeText(ScreenBrowseThread.this.loader.context, "\u80cc\u666f\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_LONG).show();
						}
					});
					ex.printStackTrace();
					// Setting "downloading" after a failed fetch is what makes the check below
					// skip replaceBgImage.
					this.bgResource.setDownloadStatus("downloading");
				}
			}
			if (this.bgResource.getDownloadStatus() != "downloading") {
				// Browsing passes true here, where ScreenSetThread passes false for the same call.
				this.loader.replaceBgImage(this.bgResource, true);
			}
		}
		if (this.groupId != null) {
			// When both are given, replaceBgFromFile runs after replaceBgImage.
			this.loader.replaceBgFromFile(this.groupId, true);
		}
		// The browse path is both the unpack target and the path checked, and it becomes the
		// configuration only if the check passes.
		if (downloadAndUnzip && ResourceVerifier.verifySecret(this.resource, ResourcePaths.getBrowseRoutePath(this.loader.context))) {
			com.fentalix.screensaver.controler.resource.ResourceManager.getInstance().setConfig(ResourcePaths.getBrowseRoutePath(this.loader.context));
			this.loader.sendStatusBroadcast("screen_resource_broswer_finish", this.resource.getResourceId(), this.resource.getResourceType(), this.loader.autoFlag);
		}
		else {
			// On failure the browse path is emptied of whatever the failed or unverified unpack
			// left there.
			InforCenter.deleteFiles(this.loader.context, ResourcePaths.getBrowseRoutePath(this.loader.context), null);
			this.loader.sendStatusBroadcast("screen_resource_broswer_err", this.resource.getResourceId(), this.resource.getResourceType(), this.loader.autoFlag);
		}
		final File tempZip = new File(zipDir + "/sc.zip");
		if (tempZip.exists()) {
			tempZip.delete();
		}
	}
}
