/*
 * Runs on its own thread. It looks for a .zip in the resource's zip directory, decodes and unpacks
 * it with ZipDownloadListener.downloadAndUnzip into savePath, and checks the result with
 * ResourceVerifier before switching the configuration. On success it also stores the
 * RandomPathTool index under "current" in the "randompath" preferences. The temporary sc.zip is
 * then removed whether the apply succeeded or not.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.RandomPathTool;
import com.fentalix.screensaver.view.content.adapter.ResourceVerifier;

import java.io.File;

/**
 * Unpacks a resource into savePath. On success that path becomes the current screen path and the
 * theme path. On failure the theme path falls back to the apply route path.
 */
final class ResourceApplyThread extends Thread
{
    private final CommonResource resource;
private final Context context;
private final String savePath;
	ResourceApplyThread(final CommonResource resource, final Context context, final String savePath) {
		this.resource = resource;
		this.context = context;
		this.savePath = savePath;
	}

	@Override
	public final void run() {
		// longName is the last path segment of getZipPath; for example "/x/y/abc.zip" gives
		// "abc.zip", and zipDir below becomes "/x/y/".
		final String longName = ResourcePaths.getZipPath(this.resource, this.context).substring(ResourcePaths.getZipPath(this.resource, this.context).lastIndexOf("/") + 1, ResourcePaths.getZipPath(this.resource, this.context).length());
		final String zipDir = ResourcePaths.getZipPath(this.resource, this.context).replace(longName, "");
		final String[] list = new File(zipDir).list();
		String zipPath = null;
		if (list != null) {
			final String[] array = list;
			for (int length = array.length, i = 0; i < length; ++i) {
				final String name = array[i];
				// Every entry is checked, so if several .zip files are present the last one in
				// listing order is used.
				if (name.endsWith(".zip")) {
					zipPath = zipDir + name;
				}
			}
		}
		final boolean defaultResult = false;
		boolean downloadAndUnzip;
		if (zipPath != null) {
			downloadAndUnzip = ZipDownloadListener.downloadAndUnzip(this.context, zipPath, this.savePath);
		}
		else {
			downloadAndUnzip = defaultResult;
		}
		// verifySecret is called only after a successful unpack, because && short-circuits.
		if (downloadAndUnzip && ResourceVerifier.verifySecret(this.resource, this.savePath)) {
			com.fentalix.screensaver.controler.resource.ResourceManager.getInstance().setConfig(this.savePath);
			AppGlobals.themePath = this.savePath;
			// remember which random slot is now in use
			final int index = Integer.parseInt(RandomPathTool.getIndex(this.context));
			// getIndex returns a String, and parseInt above needs it to be a decimal number before
			// this commit can run.
			this.context.getSharedPreferences("randompath", Context.MODE_PRIVATE).edit().putInt("current", index).commit();
		}
		else {
			AppGlobals.themePath = ResourcePaths.getApplyRoutePath(this.context);
		}
		// sc.zip is the decoded copy that downloadAndUnzip writes next to the archive; deleting it
		// leaves only the packed file.
		final File file = new File(zipDir + "/sc.zip");
		if (file.exists()) {
			file.delete();
		}
	}
}
