/*
 * Static helpers copy a single file, clear a folder's files, and copy a folder's contents,
 * reporting failure through null or partial results instead of throwing. The class also declares
 * three public groups of ImageView and RelativeLayout fields that the static methods do not use.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FileUtils {

	public ImageView image1;
	public ImageView used1;
	public ImageView image2;
	public ImageView used2;
	public ImageView image3;
	public ImageView used3;
	public RelativeLayout container1;
	public RelativeLayout container2;
	public RelativeLayout container3;

	/***
	 * 复制单个文件
	 * 
	 */
	public static String copyFile(String oldPath, String newPath) {
		// Returns newPath when the copy completes, or null when the source is not a readable
		// regular file, the target's parent folder is not writable, or an I/O error occurs.
		File oldfile = null;
		File newfile = null;
		String newFilePath = null;
		try {
			oldfile = new File(oldPath);
			newfile = new File(newPath);
		} catch (Exception e) {
			return null;
		}
		if (oldfile.exists() && oldfile.isFile() && oldfile.canRead()) {
			if (!newfile.getParentFile().exists()) {// 如果文件夹不存在
				newfile.getParentFile().mkdirs();// 创建文件夹
			}
			if (newfile.exists()) {
				// Any existing target is deleted first, so a successful copy replaces it rather
				// than appending.
				newfile.delete();
			}
			// 目标文件此时已不存在，检查其所在文件夹是否可写
			if(newfile.getParentFile().canWrite()){
				try {
					FileInputStream fosfrom = new FileInputStream(oldfile);
					FileOutputStream fosto = new FileOutputStream(newPath);
					byte bt[] = new byte[1024];
					int c;
					// read returns -1 at end of file, which ends the loop.
					while ((c = fosfrom.read(bt)) > 0) {
						fosto.write(bt, 0, c); // 将内容写到新文件当中
					}
					fosfrom.close();
					fosto.close();
					
					newFilePath = newPath;
				} catch (Exception e) {
					newFilePath = null;
					e.printStackTrace();
				}
			}
		}
		return newFilePath;
	}

	/**
	 * 删除文件夹里面的文件（子文件夹中的文件也一并删除，文件夹本身保留）；若路径是文件则直接删除
	 * 
	 * @return 删除了文件或遍历到子文件夹时返回 true
	 */
	private static boolean deleteFolder(String filePath) {
		// Returns true when a plain file path is deleted or when any subfolder is met. A folder
		// that holds only files gets emptied but returns false, and the folder itself is kept.
		boolean flag = false;
		File file = new File(filePath);
		// 判断是否待删除目录是否存在
		if (file.exists()) {

			// 取得代表目录中所有文件的File对象数组
			if (file.isDirectory()) {
				String[] list = file.list();

				// 遍历list[]数组，根据文件名创建File对象，并判断是文件还是目录
				for (int i = 0; i < list.length; i++) {
					File delfile;
					if (filePath.endsWith(File.separator)) {
						delfile = new File(filePath + list[i]);// 截取文件名
					} else {
						delfile = new File(filePath + File.separator + list[i]);// 截取文件名
					}
					if (delfile.isFile()) {
						delfile.delete();
					}
					// 判断是子目录还是文件
					if (delfile.isDirectory()) {
						// The recursion keeps subfolders and only removes the files inside them.
						deleteFolder(filePath + "/" + list[i]);// 递归
						flag = true;
					}
				}
				return flag;
			}
			file.delete();

			flag = true;
		}
		return flag;
	}

	/**
	 * 从src文件夹内容复制到dest文件夹中
	 */
	public static ArrayList copyFolder(String src, String dest) {
		// The list collects the absolute source paths of files copied at the top level, plus
		// copyFile's result when src is a single file. Files copied by recursive calls are not
		// added.
		ArrayList arrlistCf = new ArrayList();
		try {
			(new File(dest)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File a = new File(src);

			if (!a.exists()) {// 判断文件是否存在
				// A missing src is created as an empty folder, so the copy adds nothing and the
				// list comes back empty.
				a.mkdirs();// 创建磁盘文件夹
			}
			if (!a.isDirectory()) {
				// dest already exists as a folder from mkdirs, so it is cleared before copyFile
				// writes to the same path.
				FileUtils.deleteFolder(dest);
				arrlistCf.add(FileUtils.copyFile(src, dest));
			} else {
				// Old files in dest are removed before copying, so leftovers from an earlier copy
				// do not remain beside the new ones.
				FileUtils.deleteFolder(dest);
				String[] file = a.list();// 获取所在路径下所有的文件和文件夹
				File temp = null;
				for (int i = 0; i < file.length; i++) {
					if (src.endsWith(File.separator)) {
						temp = new File(src + file[i]);
					} else {
						temp = new File(src + File.separator + file[i]);
					}
					if (temp.isFile()) {
						FileInputStream input = new FileInputStream(temp);
						FileOutputStream output = new FileOutputStream(dest
								+ "/" + (temp.getName()).toString());
						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
						output.close();
						input.close();
					}
					if (temp.isDirectory()) {
						// Subfolders are copied by recursion, but their paths are not added to
						// this list.
						copyFolder(src + "/" + file[i], dest + "/" + file[i]);
					} else {
						arrlistCf.add(temp.getAbsolutePath());
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the copy, and the paths gathered so far are still returned.
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();

		}
		return arrlistCf;
	}

}
