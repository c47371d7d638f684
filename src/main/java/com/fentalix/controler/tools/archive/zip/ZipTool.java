package com.fentalix.controler.tools.archive.zip;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives into a folder.
 */
public class ZipTool {

	/**
	 * Unpacks the zip file into targetDir. When prefix is given, only entries whose name starts
	 * with it are unpacked.
	 */
	public static void unzip(String zipPath, String targetDir, String prefix) throws IOException {
		unzip(new FileInputStream(zipPath), targetDir, prefix);
	}

	/**
	 * Unpacks a zip that the app carries, named by its path in the apk ("assets/name.zip"), into
	 * targetDir.
	 */
	public static void unzipAsset(Context context, String targetDir, String assetPath) throws IOException {
		String name = assetPath.startsWith("assets/") ? assetPath.substring("assets/".length()) : assetPath;
		unzip(context.getAssets().open(name), targetDir, null);
	}

	private static void unzip(InputStream source, String targetDir, String prefix) throws IOException {
		File target = new File(targetDir);
		target.mkdirs();
		String targetPath = target.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(source);
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (prefix != null && !entry.getName().startsWith(prefix)) {
					continue;
				}
				File file = new File(target, entry.getName());
				// an entry may not lead out of the target folder
				if (!file.getCanonicalPath().startsWith(targetPath)) {
					throw new IOException("bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
