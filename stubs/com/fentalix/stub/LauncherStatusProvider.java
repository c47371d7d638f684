package com.fentalix.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for the content provider of the home launcher plug-in (package
 * com.fentalix.screensaverson, authority com.fentalix.screen.common), which is a separate app:
 * its "launcher" table with the columns name and lock_status, kept in an in-memory database.
 * Register it in a test with Robolectric.setupContentProvider(LauncherStatusProvider.class,
 * "com.fentalix.screen.common").
 */
public class LauncherStatusProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE launcher (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lock_status TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("launcher", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("launcher", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("launcher", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("launcher", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/launcher";
	}
}
