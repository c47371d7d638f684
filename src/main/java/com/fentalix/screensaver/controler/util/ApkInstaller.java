package com.fentalix.screensaver.controler.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Whether a companion package is installed, or ready to be installed from the apk the app carries.
 */
public class ApkInstaller {

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the package is installed, or when its apk (copied from the assets by
	 * installAssetApk) lies in the app's files ready to install.
	 */
	public static boolean checkInstall(Context context, String packageName, String apkName) {
		return isInstalled(context, packageName) || new File(context.getFilesDir(), apkName).isFile();
	}
}
