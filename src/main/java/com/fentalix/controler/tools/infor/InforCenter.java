package com.fentalix.controler.tools.infor;

import android.content.Context;

import java.io.File;

/**
 * Keeps the application context for the lock screen's information, and clears folders of
 * downloaded and unpacked files.
 */
public class InforCenter {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Deletes the files under dir whose name ends with suffix (every file and subfolder when
	 * suffix is null). dir itself stays.
	 */
	public static void deleteFiles(Context context, String dir, String suffix) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (suffix == null) {
					deleteFiles(context, file.getPath(), null);
					file.delete();
				}
			} else if (suffix == null || file.getName().endsWith(suffix)) {
				file.delete();
			}
		}
	}
}
