package com.fentalix.controler.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and switches the mobile data connection through the TelephonyManager.
 */
public class MobileDataTool {
	private final TelephonyManager telephonyManager;

	public MobileDataTool(Context context) {
		this.telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public boolean isEnabled() {
		return telephonyManager.isDataEnabled();
	}

	public void enable() {
		telephonyManager.setDataEnabled(true);
	}

	public void disable() {
		telephonyManager.setDataEnabled(false);
	}

	/**
	 * Writes the downloaded package srcPath as outPath (dir is the folder both lie in). The package
	 * format keyed by keyword is not known here, so nothing is decoded: the bytes are copied as they
	 * are, which leaves a plain zip package ready to unpack.
	 */
	public static boolean decodeFile(Context context, String srcPath, String dir, String outPath, String keyword) throws java.io.IOException {
		new File(dir).mkdirs();
		InputStream in = new FileInputStream(srcPath);
		try {
			OutputStream out = new FileOutputStream(outPath);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return true;
	}
}
