/*
 * Resolves a city name to a position id through CityDatabase, saves it through LocationStore and
 * broadcasts the change; LocationReceiver builds a fresh instance for each fix. Each constructed
 * locator builds its own CityDatabase, which repeats the first-run copy check. The static helpers
 * count substrings, read application meta-data and read or write whole text files, without
 * touching the locator's fields.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fentalix.da.wrapper.LocationStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class CityLocator {
	private Context context;
	private CityDatabase database;
	private LocationInfo info;

	public CityLocator() {
		this.context = null;
	}

	protected CityLocator(Context appContext) {
		this.context = appContext;
		this.info = new LocationInfo();
		this.database = new CityDatabase(this.context, "city.db");
	}

	/**
	 * A null or empty name returns null with nothing saved or broadcast. An unknown name falls
	 * back to the id of "北京" while the given name is still stored, so the saved info can pair one
	 * city's name with another's id.
	 */
	protected final String updateLocation(String cityName) {
		String posId = null;
		if (!(cityName == null || "".equals(cityName))) {
			posId = this.database.getPosId(cityName);
			if (posId == null) {
				posId = this.database.getPosId("北京");
			}
			this.info.setCityName(cityName);
			this.info.setPosId(posId);
			this.info.setUpdateTime(Long.toString(System.currentTimeMillis()));
			LocationStore locationStore = new LocationStore(this.context);
			locationStore.saveLocationInfo(this.info);
			Intent intent = new Intent(
					"module_location_changed");
			this.context.sendBroadcast(intent);
			Intent intent2 = new Intent(
					"module_location_gps_success");
			this.context.sendBroadcast(intent2);
		}
		return posId;
	}

	/**
	 * Counts non-overlapping matches by jumping past each one: "aaaa" with "aa" finds index 0,
	 * then index 2, then nothing, giving 2 rather than 3.
	 */
	public static int countOccurrences(String srcText, String findText) {
		int cnt = 0;
		if (srcText == null || srcText.length() == 0 || findText == null
				|| findText.length() == 0) {
			return 0;
		}
		int pos = 0;
		while ((pos = srcText.indexOf(findText, pos)) != -1) {
			cnt++;
			pos += findText.length();
		}
		return cnt;
	}

	/**
	 * When no string is stored under the name, the int value is used, and getInt gives 0 for a
	 * missing key, so a missing key yields "0". Any exception, such as an absent meta-data bundle,
	 * yields null.
	 */
	public static String getMetaData(Context context, String name) {
		String msg;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			msg = ai.metaData.getString(name);
			if (msg == null) {
				msg = Integer.toString(ai.metaData.getInt(name));
			}
		} catch (Exception e) {
			msg = null;
		}
		return msg;
	}

	/**
	 * Creates missing parent directories and the file, then writes or appends; an IOException
	 * yields false.
	 */
	public static boolean writeFile(String filepath, String content,
			boolean append) {
		boolean ret = true;
		try {
			File file = new File(filepath);
			File parentPath = new File(file.getParent());
			if (!file.exists()) {
				parentPath.mkdirs();
				file.createNewFile();
			}
			FileWriter f = new FileWriter(filepath, append);
			f.write(content);
			f.close();
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Reads as many bytes as available() reports in a single read and decodes them as UTF-8; any
	 * failure returns null.
	 */
	public static String readFile(String filepath) {
		String ret = null;
		try {
			String encoding = "UTF-8";
			FileInputStream in = new FileInputStream(filepath);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			ret = EncodingUtils.getString(buffer, encoding);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
