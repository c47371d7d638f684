package com.fentalix.screensaver.controler.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the files of the theme in use. Names are resolved against the root folder passed in, or,
 * when that is empty, against the folder set with setConfig (the theme last applied or shown).
 */
public class ResourceManager {
	private static ResourceManager instance;
	private String root;

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	/** Sets the theme folder used when no root is given. */
	public void setConfig(String rootPath) {
		root = rootPath;
	}

	/** The file; IllegalArgumentException when it is missing. */
	public File getFile(String name, String rootPath) {
		String base = rootPath == null || rootPath.length() == 0 ? root : rootPath;
		File file = new File(base, name);
		if (!file.isFile()) {
			throw new IllegalArgumentException("missing " + file.getPath());
		}
		return file;
	}

	/** The file's content, or null when it is missing. */
	public InputStream openStream(String name, String rootPath) {
		try {
			return new FileInputStream(getFile(name, rootPath));
		} catch (IllegalArgumentException e) {
			return null;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public Bitmap getBitmap(String name, String rootPath) {
		return getBitmap(name, 1, rootPath);
	}

	/** The picture decoded at 1/sampleSize of its size; IllegalArgumentException when missing. */
	public Bitmap getBitmap(String name, int sampleSize, String rootPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, sampleSize);
		Bitmap bitmap = BitmapFactory.decodeFile(getFile(name, rootPath).getPath(), options);
		if (bitmap == null) {
			throw new IllegalArgumentException(name + " is no picture");
		}
		return bitmap;
	}
}
