/*
 * Indexes the files under a cache directory and opens them by folder; it also has static helpers
 * for storage space and a launch-check dialog. scanDirectory walks the tree recursively and fills
 * fileMap, keyed by each folder's path relative to the root (null for the root itself). Each entry
 * holds the sorted full paths of that folder's plain files. openIndexedFile and openFileStream
 * read that map and rebuild it from their cacheDir when it is empty. extractAsset copies a found
 * file into a cache path and returns an existing copy at once.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.fentalix.tool.ResourceLookup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileCache {
	/**
	 * Maps a relative folder path, with no trailing slash and null for the root, to an ArrayList
	 * of full file paths in name order.
	 */
	private HashMap fileMap;
	/**
	 * Scratch values written by openFileStream on each call; they carry nothing between calls.
	 */
	private int slashIndex;
	private String rootPath;
	
	/**
	 * Leaves fileMap null, so the first openIndexedFile or openFileStream call builds it from its
	 * cacheDir.
	 */
	public FileCache() {
	}

	public FileCache(String rootdir) {
		try {
			fileMap = new HashMap();
			// With the slash added, prefix and start path are equal, so the root folder is stored
			// under the null key; any exception is printed, not thrown.
			if (!rootdir.endsWith("/")) {
				rootdir = rootdir + "/";
			}
			scanDirectory(rootdir, rootdir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Data可用的大小
	 * @return 
	 */
	public static long getDataAvailableSize() {
		// Free bytes on the data partition, computed as block size times available blocks;
		// 4096-byte blocks with 1000 free give 4,096,000. Both factors are long, so the product
		// does not overflow int.
		File file = new File(Environment.getDataDirectory().getPath());
		StatFs statFs = new StatFs(file.getPath());
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		
		return blockSize * availableBlocks;
	}
	
	/**
	 * 获取Data总容量
	 * @return
	 */
	public static long getInternalTotalSize() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
	}
	
	/**
	 * 获取外置SD卡可用容量
	 * @return
	 */
	public static long getExternalAvailableSize() {
		// Returns 0 unless the external storage state is MEDIA_MOUNTED.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File externalDirectory = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(externalDirectory.getPath());
			long blockSize = statFs.getBlockSize();
			long totalBlocks = statFs.getAvailableBlocks();
			return blockSize * totalBlocks;
		} else {
			return 0;
		}
	}
	
	/**
	 * 获取外置SD卡总容量
	 * @return
	 */
	public static long getExternalTotalSize() {
		// Same mount check as above, but multiplies by the total block count instead of the
		// available blocks.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File externalDirectory = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(externalDirectory.getPath());
			long blockSize = statFs.getBlockSize();
			long totalBlocks = statFs.getBlockCount();
			return blockSize * totalBlocks;
		} else {
			return 0;
		}
	}
	
	/**
	 * 校验是否正常加载，异常时提示设置壁纸，否则按打开次数提示评价
	 */
	public static void checkLoadAndShowDialog(Context context){
		// backLogError can only become true while nomorecheck is false, which WallpaperDialog's
		// no-more-show choice turns off.
		boolean backLogError = false;
		SharedPreferences loadPrefs = context.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
		if(!loadPrefs.getBoolean("nomorecheck", false)){
			SharedPreferences.Editor checkEditor = loadPrefs.edit();
			long appLoadTime = loadPrefs.getLong("apptime", 0);
			long weatherLoadTime = loadPrefs.getLong("weltime", 0);
			int weatherLoadNum = loadPrefs.getInt("welloadnum", 0);
			int appLoadNum = loadPrefs.getInt("apploadnum", 0);
			// The error case needs equal load counters that are not 1, and a weather time less
			// than 2000 ms after the app time; counts 3 and 3 with times 10000 and 11500 give
			// 1500, an error.
			if(weatherLoadNum == appLoadNum && weatherLoadNum != 1){
				if((weatherLoadTime -appLoadTime) < 2000){
					backLogError = true;
					// Resetting both counters to 1 keeps this check from firing again until the
					// counters change.
					checkEditor.putInt("welloadnum", 1);
					checkEditor.putInt("apploadnum", 1);
					checkEditor.commit();
				}
			}
		}
		if(backLogError){
			
            
			new WallpaperDialog(context,
					context.getString(ResourceLookup.getStringId(context, "dialog_exist_exception_title")),//标题
					context.getString(ResourceLookup.getStringId(context, "dialog_exist_exception_message")),//内容
					context.getString(ResourceLookup.getStringId(context, "dialog_exist_exception_positive")),//确定
					context.getString(ResourceLookup.getStringId(context, "dialog_exist_exception_neagtview")),//取消
					context.getString(ResourceLookup.getStringId(context, "no_more_show")),//不再显示
					context).showDialog();
		}else {
            
			SharedPreferences aboutPrefs = context.getSharedPreferences("about_xml", Context.MODE_PRIVATE);
			// openTime defaults to 1 when unset; the rate dialog appears only at multiples of 7 up
			// to 49, so 14 shows it while 15 or 50 do not.
			int openTime = aboutPrefs.getInt("open_screensaver_time", 1);
			if(openTime!=0&&openTime%7==0&&openTime<=50){
				new RateDialog(context,
						context.getString(ResourceLookup.getStringId(context, "toast_evaluate_title")),//标题
						context.getString(ResourceLookup.getStringId(context, "toast_evaluate_message")),//内容
						context.getString(ResourceLookup.getStringId(context, "toast_evaluate_positive")),//确定
						context.getString(ResourceLookup.getStringId(context, "toast_evaluate_negative")),//取消
						context,
						aboutPrefs,
						openTime).show();
			}
				
		}
		
	}
	
	
	/**
	 * Empties or creates the map, then rescans with rootPath as both prefix and start, so keys are
	 * relative to it.
	 */
	private void reset(String rootPath) {
		if(fileMap != null) {
			fileMap.clear();
		} else {
			fileMap = new HashMap();
		}
		scanDirectory(rootPath, rootPath);
	}

	/**
	 * Recurses depth first: subfolders are entered and stored before the current folder's own
	 * entry is put. A folder that holds only subfolders still gets an empty list, and a folder
	 * that lists no names gets no entry.
	 */
	private void scanDirectory(String prefixPath, String rootPath) {
		if (!rootPath.endsWith("/")) {
			rootPath = rootPath + "/";
		}
		File dir = new File(rootPath);
		String[] fileNames = dir.list();
		if (fileNames == null || fileNames.length == 0) {
			return;
		}
		ArrayList filePathList = new ArrayList();
		List files = Arrays.asList(fileNames);
		// Sorting by name fixes the order that openIndexedFile's index refers to.
		Collections.sort(files);
		for (int i = 0; i < files.size(); i++) {
			String fileName = rootPath + ((String) files.get(i));
			File file = new File(fileName);
			if (file.isFile()) {
				filePathList.add(fileName);
			} else {
				scanDirectory(prefixPath, fileName);
			}
		}
		int index = prefixPath.length();
		// Example: prefix "/c/" (length 3) and rootPath "/c/a/b/" give substring(3, 6), the key
		// "a/b".
		String key = (index == rootPath.length()) ? null : rootPath.substring(
				index, rootPath.length() - 1);
		fileMap.put(key, filePathList);
	}

	/**
	 * Strips a trailing slash from rootPath to match the keys, then opens the file at position
	 * index in that folder's list. Returns null, after printing the exception, when the folder has
	 * no list or the index is out of range. cacheDir is used only to rebuild an empty map.
	 */
	public InputStream openIndexedFile(String rootPath, int index, String cacheDir) {
		if (fileMap == null || fileMap.size() == 0) {
			reset(cacheDir);
		}
		InputStream inputStream = null;
		try {
			if (rootPath.endsWith("/")) {
				rootPath = rootPath.substring(0, rootPath.length() - 1);
			}
			ArrayList list = (ArrayList) fileMap.get(rootPath);
			String filePath = (String) list.get(index);
			inputStream = new FileInputStream(new File(filePath));
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (IndexOutOfBoundsException outofException) {
			outofException.printStackTrace();
			outofException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return inputStream;
	}

	public InputStream openFileStream(String name, String cacheDir) {
		InputStream inputStream = null;
		if (fileMap == null || fileMap.size() == 0) {
			reset(cacheDir);
		}
		try {
			// The part of name before its last slash, or null when there is none, selects the
			// folder list; "img/a.png" looks in the list keyed "img".
			slashIndex = name.lastIndexOf("/");
			if (slashIndex == -1) {
				rootPath = null;
			} else {
				rootPath = name.substring(0, slashIndex);
			}
			ArrayList list = (ArrayList) fileMap.get(rootPath);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// Every path that contains name opens a stream, and the last match in name
					// order is the one returned.
					if (((String) list.get(i)).contains(name)) {
						inputStream = new FileInputStream((String) list.get(i));
					}
				}
			}
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return inputStream;

	}

	/**
	 * Returns cacheDir + assetName at once if that file already exists. Otherwise it finds the
	 * source through openFileStream and copies it byte by byte, creating the parent folders first.
	 * Returns null when no source is found or any step fails, and an IOException also deletes the
	 * partial copy.
	 */
	public File extractAsset(String assetName, String cacheDir) {
		File cacheFile = null;
		if (!cacheDir.endsWith("/")) {
			cacheDir = cacheDir + "/";
		}
		cacheFile = new File(cacheDir + assetName);
		if (cacheFile.exists()) {
			return cacheFile;
		}
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		InputStream inputStream = null;
		try {
			// unitDir is the folder to create: cacheDir plus the part of assetName before its last
			// slash.
			int unitIndex = assetName.lastIndexOf("/");
			String unitDir = null;
			if (unitIndex == -1) {
				unitDir = cacheDir;
			} else {
				unitDir = cacheDir + assetName.substring(0, unitIndex);
			}
			try {
				inputStream = openFileStream(assetName, cacheDir);
				if (null == inputStream) {
					return null;
				}
				in = new BufferedInputStream(inputStream);
				File unitFile = new File(unitDir);
				if (!unitFile.exists()) {
					unitFile.mkdirs();
				}
				cacheFile.createNewFile();
				out = new BufferedOutputStream(
						new FileOutputStream(cacheFile));
				int count;
				while ((count = in.read()) != -1) {
					out.write(count);
				}
				out.flush();
				in.close();
				out.close();
				inputStream.close();
			} catch (IOException e) {
				cacheFile.delete();
				e.printStackTrace();
				cacheFile = null;
			} finally {
				// Closing again after a copy that went well does nothing.
				if (inputStream != null) {
					inputStream.close();
				}
				if (out != null) {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cacheFile = null;
		}
		return cacheFile;
	}
}
