/*
 * Copies a bundled SQLite city database into the app's database directory the first time it is
 * built, then loads every row of the hotcity table into an in-memory list. The constructor must
 * finish before any lookup, because it creates city.db and removes any mobi_city.db beside it.
 * Lookups such as getPosId and hasCity each open a readable database, query the city table and
 * close it again. onCreate and onUpgrade are empty, so the schema comes only from the copied file.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentalix.city.model.CityRecord;
import com.fentalix.city.model.HotCity;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.weather.weatherIf.WeatherFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class CityDatabase extends SQLiteOpenHelper {
	private Context appContext;
	/**
	 * Filled with HotCity objects in the constructor; LocationController hands this same list out
	 * from getHotCities.
	 */
	List cities ;

	public CityDatabase(Context context, String databaseName) {
		// Version 3 is passed to the helper, but onUpgrade is empty, so a version change leaves
		// the copied tables as they are.
		super(context, databaseName, null, 3);
		this.appContext = context.getApplicationContext();
		this.cities = new ArrayList();
		Context ctx = this.appContext;
		// The copy always lands in city.db in this directory, so the helper opens the copied file
		// only when databaseName is "city.db", as both callers pass.
		String dirPath = ctx.getDatabasePath(databaseName).getParent();
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdir();
		}
		new File(file, "mobi_city.db").delete();
		File dbFile = new File(file, "city.db");
		try {
			// Copy the bundled city database on first run
			if (!dbFile.exists()) {
				dbFile.createNewFile();
				InputStream inputStream = ctx.getApplicationContext()
						.getResources().openRawResource(
								ResourceLookup.getRawId(ctx, "mobi_city"));
				FileOutputStream fileOutputStream = new FileOutputStream(dbFile);
				byte[] buffer = new byte[4096];
				int count;
				// Copies in 4096-byte chunks until read reports the end of the stream.
				while ((count = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, count);
				}
				inputStream.close();
				fileOutputStream.close();
				WeatherFetcher.log(this.appContext,
						this.appContext.getString(ResourceLookup.getStringId(
								this.appContext, "weather_database_success")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed copy leaves no file behind, so the next start copies again; opening the
			// database here would create an empty city.db in its place.
			dbFile.delete();
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("hotcity", new String[] { "_id", "name", "posID" }, null, null, null, null, null);
		// Reads column 1 as the name and column 2 as posID for each row, starting before the first
		// row and stopping once the last row is read.
		while (!cursor.isLast()) {
			cursor.moveToNext();
			HotCity hotCity = new HotCity();
			hotCity.setName(cursor.getString(1));
			hotCity.setPosId(cursor.getString(2));
			cities.add(hotCity);
		}
		cursor.close();
		db.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	/**
	 * Matches a row whose name or parent equals cityName and takes PosID from the first match
	 * only. When no row matches or the query throws, the record comes back without a PosID being
	 * set.
	 */
	private CityRecord queryCity(String cityName) {
		Cursor cursor = null;
		CityRecord record = new CityRecord();
		SQLiteDatabase db = getReadableDatabase();
		try {
			cursor = db.query("city", new String[] { "_id", "root",
					"parent", "name", "PosID" },
					"name = ? or parent = ?", new String[] { cityName, cityName }, null,
					null, null);
			if (!cursor.isLast()) {
				cursor.moveToNext();
				record.getCity().setPosId(cursor.getString(4));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return record;
	}

	/**
	 * Returns true when at least one city row has this posID. A null posId returns false without
	 * opening the database, and the finally block closes both cursor and database on either
	 * result.
	 */
	public final boolean hasCity(String posId) {
		SQLiteDatabase dbreader = null;
		if (posId == null) {
			return false;
		}
		dbreader = getReadableDatabase();
		Cursor cursor = dbreader.query("city", new String[] { "_id" }, "posID = ?", new String[] { posId }, null, null, null, null);
		try {
			if (cursor.getCount() <= 0) {
				return false;
			}
			return true;
		} finally {
			cursor.close();
			dbreader.close();
		}
	}

	public final String getPosId(String city) {
		return queryCity(city).getCity().getPosId();
	}
}
