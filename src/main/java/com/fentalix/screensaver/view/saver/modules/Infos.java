package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CallLog;

import java.util.Calendar;

/**
 * The phone states that theme modules and items show, read from the system, and the broadcasts
 * that tell of their changes.
 */
public final class Infos {
	public static final String[] TIME = { Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED,
			Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_DATE_CHANGED };
	public static final String[] BATTERY = { Intent.ACTION_BATTERY_CHANGED };
	public static final String[] NET = { ConnectivityManager.CONNECTIVITY_ACTION };
	public static final String[] SMS = { "android.provider.Telephony.SMS_RECEIVED" };
	public static final String[] CALL = { "android.intent.action.PHONE_STATE" };
	public static final String[] WEATHER = { "show_weather_action_on" };
	public static final String[] ALARM = { "android.app.action.NEXT_ALARM_CLOCK_CHANGED" };

	/**
	 * The battery level in percent, from the battery broadcast when given, else from the sticky
	 * one; -1 when none is known.
	 */
	public static int batteryLevel(Context context, Intent intent) {
		Intent battery = batteryIntent(context, intent);
		if (battery == null) {
			return -1;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
	}

	public static boolean isCharging(Context context, Intent intent) {
		Intent battery = batteryIntent(context, intent);
		int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
	}

	private static Intent batteryIntent(Context context, Intent intent) {
		if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return intent;
		}
		return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * 0 without a connection, 1 on mobile data, 2 on wifi.
	 */
	public static int netType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static int unreadSms(Context context) {
		return count(context, Uri.parse("content://sms/inbox"), "read = ?", "0");
	}

	public static int missedCalls(Context context) {
		return count(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND "
				+ CallLog.Calls.NEW + " = ?", String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
	}

	/**
	 * A provider that cannot be read (no permission, none on the device) counts as 0.
	 */
	private static int count(Context context, Uri uri, String selection, String... args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, selection, args, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The cached weather's field, as the weather client stores it; null when none is cached.
	 */
	public static String weather(Context context, String key) {
		return context.getSharedPreferences("weather", Context.MODE_PRIVATE).getString(key, null);
	}

	public static boolean isNight() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour < 6 || hour >= 18;
	}
}
