/*
 * Sets up process-wide state when the application starts. It counts launches in preferences, syncs
 * status, builds a wakeup alarm broadcast and an ALiveService intent, announces the launch, and
 * registers GlobalScreenReceiver with a shared static filter. keepActive starts the repeating
 * alarm and, below API 18, the service; cancleActive undoes both; both do nothing while
 * AppGlobals.sharedFlag is set. GlobalScreenReceiver calls them on screen events and rebuilds
 * receiverFilter when the switcher setting changes.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;

public class GlobalScreenApplication extends Application {
	public final static String ACTION_SYSTERM_ALARM = "action_systerm_alarm";
	public final static String ACTION_SCREENSAVER_LAUNCH = "action_screensaver_launch";
	public final static String ACTION_APPLICATION_LAUNCH = "action_application_launch";

	/**
	 * Static so GlobalScreenReceiver can extend or replace it when the switcher setting changes;
	 * it is filled in onCreate.
	 */
	static IntentFilter receiverFilter;

	BroadcastReceiver screenReceiver = new GlobalScreenReceiver(this);

	/**
	 * Filled lazily by GlobalScreenReceiver on the first screen-off event.
	 */
	TelephonyManager telephonyManager;

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private Intent serviceIntent;

	/**
	 * Relies on alarmManager and alarmIntent built in onCreate, as does keepActive.
	 */
	public void cancleActive() {
		if (!AppGlobals.sharedFlag) {
			alarmManager.cancel(alarmIntent);
			if (Build.VERSION.SDK_INT < 18) {
				stopService(serviceIntent);
			}
		}
	}

	public void keepActive() {
		if (!AppGlobals.sharedFlag) {
			long nowTime = SystemClock.elapsedRealtime();

			// First fires at once, then every 3000 ms of elapsed time, waking the device.
			alarmManager.setRepeating(
					AlarmManager.ELAPSED_REALTIME_WAKEUP, nowTime, 3000,
					alarmIntent);
			if (Build.VERSION.SDK_INT < 18) {
				startService(serviceIntent);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// 统计正常启动
		SharedPreferences sf = getSharedPreferences("normalLoadCheck", MODE_PRIVATE);
		// A missing count reads as 0, so the first launch stores 1; ScreenFasterReceiver resets it
		// to 1 at shutdown.
		int appnumcount = sf.getInt("apploadnum",0) + 1;
		long currtime = System.currentTimeMillis();
		SharedPreferences.Editor editor = sf.edit();
		editor.putInt("apploadnum", appnumcount);
		editor.putLong("apptime", currtime);
		editor.commit();
		
		ScreenResourceManager.getInstance(this).syncStatus("loadscreen", this.getPackageName());
		// initial alarm
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(ACTION_SYSTERM_ALARM);
		// Request code 0 and an equal intent give back the same PendingIntent each time, which
		// lets cancel in cancleActive match the alarm set in keepActive.
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		serviceIntent = new Intent();
		serviceIntent.setClass(this, ALiveService.class);

		sendBroadcast(new Intent(ACTION_APPLICATION_LAUNCH));

		receiverFilter = new IntentFilter();
		receiverFilter.addAction("action_settings_refresh");

		PreferenceStore store = PreferenceStore.getInstance(this);
		boolean screen_switcher = store.getBoolean("screen_switcher");
		// Screen events are subscribed, and the keep-alive started, only when the switcher
		// preference is on; the refresh action is always registered so later toggles still reach
		// the receiver.
		if (screen_switcher) {
			receiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
			receiverFilter.addAction(Intent.ACTION_SCREEN_ON);
			keepActive();
		}
		this.registerReceiver(screenReceiver, receiverFilter);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		this.unregisterReceiver(screenReceiver);
	}
}
