/*
 * Imports each .zip found at the top level of the app's assets as a theme resource, on its own
 * thread. For each archive it takes the resource directory from ResourcePaths.getZipPath and
 * unpacks the asset there unless description.xml already exists. It then parses that description,
 * attaches the first .jpg found as the preview and posts the result to ResourceStore. An
 * IOException stops the loop and sends a load-error broadcast. After success or an IOException,
 * scanLocalResources runs, so the local scan follows the asset import.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.archive.zip.ZipTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class AssetResourceLoader extends Thread {
    private LocalResourceManager loader;
	private final Context context;

	AssetResourceLoader(final LocalResourceManager loader, final Context context) {
		this.loader = loader;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// list("") lists only the asset root, so archives inside asset subfolders are not
			// picked up.
			final String[] list = this.context.getResources().getAssets().list("");
			if (list != null) {
				for (int length = list.length, i = 0; i < length; ++i) {
					if (list[i].endsWith("zip")) {
						// The File is used only to take the bare name and is never opened; for
						// example "theme1.zip" gives the resource id "theme1".
						final File file = new File(list[i]);
						final CommonResource commonResource = new CommonResource();
						final String resourceId = file.getName().replace(".zip", "");
						commonResource.setResourceId(resourceId);
						// getZipPath ends in "<id>.zip"; removing that leaves the directory prefix
						// that the later string concatenations append file names to.
						final String resourceDir = ResourcePaths.getZipPath(commonResource, this.loader.context).replace(resourceId + ".zip", "");
						final File descriptionFile = new File(resourceDir + "description.xml");
						// unpack the bundled asset only once
						if (!descriptionFile.exists()) {
							ZipTool.unzipAsset(this.loader.context, resourceDir, "assets/" + file.getName());
						}
						final String[] dirFiles = new File(resourceDir).list();
						String previewPath = null;
						if (dirFiles != null) {
							final String[] array = dirFiles;
							for (int length2 = array.length, j = 0; j < length2; ++j) {
								// indexOf matches ".jpg" anywhere in the name, and the first match
								// in listing order wins; with no match both preview paths below
								// are set to null.
								if (array[j].indexOf(".jpg") != -1) {
									previewPath = resourceDir + array[j];
									break;
								}
							}
						}
						final FileInputStream in = new FileInputStream(new File(resourceDir + "description.xml"));
						final CommonResource parsed = ResourceManager.parseResourceDescription(in, resourceId);
						in.close();
						parsed.setResourceSmallPath(previewPath);
						parsed.setResourceBigPrePath(previewPath);
						parsed.setIsAssets(true);
						parsed.setResourceCanUse("downloaded");
						// The resource path points at live.zip inside the unpacked directory, not
						// at the asset archive itself.
						parsed.setResourcePath(resourceDir + "live.zip");
						ResourceStore.getInstance(this.loader.context).postAssetTheme(parsed);
					}
				}
			}
		}
		catch (IOException ex) {
			this.loader.sendStatusBroadcast("local_screen_err_resource_loaded", "\u672c\u5730\u6587\u4ef6\u52a0\u8f7d\u5931\u8d25", null, this.loader.autoFlag);
			ex.printStackTrace();
		}
		this.loader.scanLocalResources();
	}
}
