/*
 * Process-wide singleton over the "settings" SharedPreferences, whose getters fall back to
 * defaults from a lazily loaded map of Setting objects. A default is looked up first by map key
 * and then by each Setting's own key. putValue commits the value and mirrors it into the matching
 * Setting. The set methods then send the refresh broadcast, while putValue and putBoolean stay
 * silent.
 */
package com.fentalix.screensaver.view.content.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.setting.model.Setting;
import com.fentalix.weather.weatherIf.WeatherManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The app's settings: the "settings" preferences, with the defaults that assets/settings.xml
 * gives. A change made through a set method is announced with action_settings_refresh and the
 * changed key in key_settings_refresh.
 */
public class PreferenceStore {
	public static final String PREFS_NAME = "settings";
	public static final String ACTION_SETTINGS_REFRESH = "action_settings_refresh";
	public static final String KEY_SETTINGS_REFRESH = "key_settings_refresh";

	private static PreferenceStore instance;

	private final Context context;
	private final SharedPreferences prefs;
	private HashMap settings;

	private PreferenceStore(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		// Only the application context is kept, so an Activity passed in is not held by the
		// singleton.
		if (instance == null) {
			instance = new PreferenceStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Loaded on first use and then cached; the method is synchronized so two threads do not load
	 * the map twice.
	 */
	private synchronized HashMap settings() {
		if (settings == null) {
			settings = WeatherManager.loadSettings(context);
		}
		return settings;
	}

	/** The setting whose parent_key is the key, or null when settings.xml has none. */
	public Setting getSetting(String key) {
		// A null key returns null without touching the map.
		return key == null ? null : (Setting) settings().get(key);
	}

	/**
	 * Falls back to scanning every Setting and comparing getKey(), for settings stored under a
	 * different map key; a null key reaches key.equals and throws NullPointerException.
	 */
	private Setting settingForKey(String key) {
		Setting setting = getSetting(key);
		if (setting != null) {
			return setting;
		}
		for (Iterator it = settings().values().iterator(); it.hasNext();) {
			Setting s = (Setting) it.next();
			if (key.equals(s.getKey())) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Null when no Setting matches or its value is null; the getters then use their own type
	 * defaults.
	 */
	private Object defaultValue(String key) {
		Setting setting = settingForKey(key);
		return setting == null ? null : setting.getValue();
	}

	public boolean getBoolean(String key) {
		Object def = defaultValue(key);
		// The default counts only when it is a Boolean; anything else, null included, gives false.
		return prefs.getBoolean(key, def instanceof Boolean && ((Boolean) def).booleanValue());
	}

	public int getInt(String key) {
		Object def = defaultValue(key);
		// A non-Integer default gives 0, so a default held as the text "5" still gives 0; a stored
		// value of another type makes getInt throw ClassCastException.
		return prefs.getInt(key, def instanceof Integer ? ((Integer) def).intValue() : 0);
	}

	public String getString(String key) {
		Object def = defaultValue(key);
		// A non-String default gives the empty string.
		return getString(key, def instanceof String ? (String) def : "");
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/** Saves a boolean, a number or a text under the key, without announcing it. */
	public void putValue(String key, Object value) {
		// The value's type picks the editor method: Boolean and Integer keep their types, anything
		// else is stored as its toString(), and putString with null removes the key, so later
		// reads return the default.
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		} else if (value instanceof Integer) {
			editor.putInt(key, ((Integer) value).intValue());
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit() writes synchronously and blocks until the write is done.
		editor.commit();
		// Updates the cached Setting too, so a later defaultValue for this key returns the new
		// value.
		Setting setting = settingForKey(key);
		if (setting != null) {
			setting.setValue(value);
		}
	}

	public void putBoolean(String key, boolean value) {
		putValue(key, Boolean.valueOf(value));
	}

	/**
	 * Unlike putBoolean, this path announces the change.
	 */
	public void saveState(String key, boolean value) {
		setBoolean(key, value);
	}

	public boolean loadState(String key) {
		return getBoolean(key);
	}

	/** Saves a password (a PIN or a pattern) under its setting's key. */
	public void savePassword(String key, String password) {
		// Saved and announced like any other string setting.
		setString(key, password);
	}

	public void setBoolean(String key, boolean value) {
		putValue(key, Boolean.valueOf(value));
		// The broadcast goes out after the commit, so a receiver that reads the key gets the new
		// value.
		notifyChanged(key);
	}

	public void setInt(String key, int value) {
		putValue(key, Integer.valueOf(value));
		notifyChanged(key);
	}

	public void setString(String key, String value) {
		putValue(key, value);
		notifyChanged(key);
	}

	private void notifyChanged(String key) {
		// Only the key is sent, not the value; receivers read the new value back from the
		// preferences.
		Intent intent = new Intent(ACTION_SETTINGS_REFRESH);
		intent.putExtra(KEY_SETTINGS_REFRESH, key);
		context.sendBroadcast(intent);
	}
}
