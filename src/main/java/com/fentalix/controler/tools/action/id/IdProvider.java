/*
 * Gives each install one id: the first getId call makes a random UUID and stores it under "id",
 * and later calls read it back.
 */
package com.fentalix.controler.tools.action.id;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's id: made once, then kept in the "install_id" preferences.
 */
public final class IdProvider {
	private static IdProvider instance;

	private final SharedPreferences prefs;

	private IdProvider(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("install_id", Context.MODE_PRIVATE);
	}

	public static synchronized IdProvider getInstance(Context context) {
		if (instance == null) {
			instance = new IdProvider(context);
		}
		return instance;
	}

	/**
	 * Synchronized so that two first calls can't each store a different UUID. commit writes before
	 * returning.
	 */
	public synchronized String getId() {
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}
}
