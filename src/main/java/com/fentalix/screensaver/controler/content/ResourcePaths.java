package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 屏保内部资源路径类，包括资源下载的路径
 * 
 */
public final class ResourcePaths {
	/**
	 * 资源下载的指定路径
	 */
	private static String downloadRoot = null;
	static {
		// This is only the initial value. Every directory getter calls refreshDownloadDir, which
		// overwrites it according to the current mount state.
		downloadRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.screensaver/download";//用于资源的下载，写在SD卡中
	}
	/**
	 * 获取安装资源的路径
	 * @return 返回路径的字符串
	 */
	public static String getInstallDir() {
		// This chooses by whether the external directory exists, not by mount state, and it never
		// changes downloadRoot.
		if (Environment.getExternalStorageDirectory().exists()) {//取得外部存储设备的目录
			return Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/love_phone/" + ".screeninstall/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath()
					+ "/love_phone/" + ".screeninstall/";
		}
	}

	/**
	 * 获取背景的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getBackgroundDir(Context context) {
		refreshDownloadDir(context);
		return downloadRoot + "/background";
	}

	/**
	 * 获取背景路径
	 * @param res 背景的对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getBgImagePath(BgResource res, Context context) {
		return childPath(getBackgroundDir(context), res.getName() + ".jpg");
	}

	/**
	 * 获取屏锁大图的路径
	 * @param resource 屏锁的对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getBigPicturePath(CommonResource resource,
			Context context) {
		// The result prefers "<id>/big.jpg" when that file exists, and falls back to
		// "<id>/<id>big.jpg" otherwise. The returned path can therefore change with disk contents.
		if (new File(childPath(getCompressDir(context),
				resource.getResourceId()
				+ "/big.jpg")).exists()) {
			return childPath(getCompressDir(context), resource.getResourceId()
					+ "/big.jpg");
		} else {
			return childPath(getCompressDir(context), resource.getResourceId()
					+ "/" + resource.getResourceId() + "big.jpg");
		}

	}

	/**
	 * 获取壁纸预览的路径
	 * @param info 资源对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getWallpaperPrePath(ResourceInfo info,
			Context context) {
		refreshDownloadDir(context);
		String dir = downloadRoot + "/wallpaperpre";
		return childPath(dir, info.getName() + ".jpg");
	}

	/**
	 * 获取背景资源的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getBgDir(Context context) {
		refreshDownloadDir(context);
		return downloadRoot + "/Bg";
	}

	/**
	 * 获取背景资源大图的路径
	 * @param res 背景对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getBgResourcePath(BgResource res, Context context) {
		return childPath(getBgDir(context), res.getName() + ".jpg");
	}

	/**
	 * 获取屏锁的小图路径
	 * @param resource 屏锁对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getSmallPicturePath(CommonResource resource,
			Context context) {
		return childPath(getCompressDir(context), resource.getResourceId() + "/"
				+ resource.getResourceId() + "small.jpg");
	}

	/**
	 * 获取壁纸的路径
	 * @param info 资源对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getWallpaperPath(ResourceInfo info, Context context) {
		return childPath(getWallpaperDir(context), info.getName() + ".jpg");
	}

	/**
	 * 获取壁纸的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getWallpaperDir(Context context) {
		refreshDownloadDir(context);
		return downloadRoot + "/wallpaper";
	}

	/**
	 * 获取资源的ZIP路径
	 * @param resource 资源对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getZipPath(CommonResource resource, Context context) {
		return childPath(getCompressDir(context), resource.getResourceId() + "/"
				+ resource.getResourceId() + ".zip");
	}

	/**
	 * 获取压缩包的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getCompressDir(Context context) {
		refreshDownloadDir(context);
		return downloadRoot + "/compress";
	}

	/**
	 * 获取资源描述文档的路径
	 * @param resource 屏锁对象
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getDescriptionPath(CommonResource resource,
			Context context) {
		return childPath(getCompressDir(context), resource.getResourceId() + "/"
				+ "description.xml");
	}

	/**
	 * 获取自身照片的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getMyselfPicturePath(Context context) {
		// 保存自己手机壁纸
		return getBgDir(context) + "/myself.jpg";
	}

	/**
	 * 获取静态壁纸的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getStaticWallpaperPath(Context context) {

		return getBgDir(context) + "/staticwallpaper.jpg";
	}

	/**
	 * 获取应用配置文件的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getApplyRoutePath(Context context) {
		// This uses the parent of the files directory: "/data/data/pkg/files" gives
		// "/data/data/pkg/resourceroute/.apply". The two methods below follow the same rule.
		String str = context.getFilesDir().toString();
		str = str.substring(0, str.lastIndexOf("/"));
		str = str + "/resourceroute/.apply";
		return str;
	}

	/**
	 * 获取浏览记录文件的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getBrowseRoutePath(Context context) {
		String str = context.getFilesDir().toString();
		str = str.substring(0, str.lastIndexOf("/"));
		str = str + "/resourceroute/.broswer";
		return str;
	}

	/**
	 * 获取壁纸文件的路径
	 * @param context 应用上下文
	 * @return 返回路径的字符串
	 */
	public static String getWallpaperFilePath(Context context) {
		String str = context.getFilesDir().toString();
		str = str.substring(0, str.lastIndexOf("/"));
		str = str + "/resourceroute/.wallpaper/wallpaper.jpg";
		return str;
	}

	/**
	 * 拼接目录下的子路径，并确认其位于该目录之内
	 * @param dir 目录
	 * @param child 子路径
	 * @return 返回路径的字符串
	 */
	private static String childPath(String dir, String child) {
		// Canonical paths resolve "..", "." and links before the prefix test. A child such as
		// "../x.jpg", or an empty child, throws IllegalArgumentException. The added separator
		// stops "../compress2/x" from passing as inside "compress".
		File base = new File(dir);
		try {
			String basePath = base.getCanonicalPath();
			String path = new File(base, child).getCanonicalPath();
			if (!path.startsWith(basePath + File.separator)) {
				throw new IllegalArgumentException(child);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(child, e);
		}
		// The check uses canonical forms, but the plain join is returned.
		return dir + "/" + child;
	}

	/**
	 * 根据是否挂载扩展卡刷新下载路径
	 * @param context 上下文
	 */
	private static void refreshDownloadDir(Context context) {
		// This is re-evaluated on every call. When external storage is not mounted, the root moves
		// under the app's data directory, for example "/data/data/pkg/.screensaver/download".
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			downloadRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.screensaver/download";
		} else {
			String str = context.getFilesDir().toString();
			str = str.substring(0, str.lastIndexOf("/"));
			downloadRoot = str + "/.screensaver/download";
		}
	}
}
