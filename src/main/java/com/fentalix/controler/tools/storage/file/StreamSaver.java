package com.fentalix.controler.tools.storage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a stream to a file.
 */
public class StreamSaver {

	/**
	 * Creates dir when missing and copies the stream into path, replacing what was there. The copy
	 * goes to a temporary file first, so a stream read from path itself leaves it whole. The
	 * stream is closed in every case. Returns false when the file could not be written.
	 */
	public static boolean save(String dir, String path, InputStream in) {
		try {
			new File(dir).mkdirs();
			File temp = new File(path + ".tmp");
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
			return temp.renameTo(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
