/*
 * Reacts to the broadcasts GlobalScreenApplication registers it for. On screen-off with no call in
 * progress it starts ScreenSaverActivity, optionally switches to a random resource, and stops the
 * keep-alive; screen-on restarts it. A settings refresh for screen_switcher unregisters the
 * receiver, rebuilds the shared static filter from the current preference, and registers the same
 * receiver again.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;

class GlobalScreenReceiver extends BroadcastReceiver {
	private GlobalScreenApplication application;

	GlobalScreenReceiver(GlobalScreenApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			if (application.telephonyManager == null) {
				application.telephonyManager = (TelephonyManager) application
						.getSystemService(Context.TELEPHONY_SERVICE);
			}
			// Only CALL_STATE_IDLE counts; ringing or off-hook states skip the lock screen
			// entirely.
			boolean isPhoneIdle = (application.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE);// 判断是否有来电,空闲
			if (isPhoneIdle) {
				Context appcontext = application.getApplicationContext();
				Intent lockIntent = new Intent();
				// 从非Activity的Context启动Activity需要加上FLAG_ACTIVITY_NEW_TASK
				lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockIntent
						.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				lockIntent.setClass(appcontext, ScreenSaverActivity.class);
				appcontext.startActivity(lockIntent);
				//检测是否设置锁屏切换资源
				PreferenceStore store = PreferenceStore.getInstance(application);
				boolean lockscreenrandom = store.getBoolean("lock_screen_random");
				// Random switching happens only while ScreenStatus.lockState still holds
				// "unalive".
				if(lockscreenrandom && ScreenStatus.lockState.equals("unalive")){
					//执行切换资源的操作
					ScreenResourceManager.getInstance(application).switchToRandomResource();
				}
				// The keep-alive is stopped while the screen is off; the screen-on branch turns it
				// back on.
				application.cancleActive();
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			application.keepActive();
		} else if (intent.getAction().equals(
				"action_settings_refresh")) {
			String key = intent
					.getStringExtra("key_settings_refresh");
			if ("screen_switcher".equals(key)) {
				// Unregistering first lets the filter change before the same receiver is
				// registered again below.
				application.unregisterReceiver(application.screenReceiver);
				PreferenceStore store = PreferenceStore
						.getInstance(context.getApplicationContext());
				boolean openScreenSwitcher = store
						.getBoolean("screen_switcher");
				if (openScreenSwitcher) {
					// Switching on keeps the existing refresh action and adds the two screen
					// actions.
					GlobalScreenApplication.receiverFilter
							.addAction(Intent.ACTION_SCREEN_OFF);
					GlobalScreenApplication.receiverFilter
							.addAction(Intent.ACTION_SCREEN_ON);
					application.keepActive();
				} else {
					// Switching off builds a fresh filter holding only the refresh action, which
					// drops the screen actions.
					GlobalScreenApplication.receiverFilter = new IntentFilter();
					GlobalScreenApplication.receiverFilter
							.addAction("action_settings_refresh");
					application.cancleActive();
				}
				application.registerReceiver(application.screenReceiver,
						GlobalScreenApplication.receiverFilter);
			}
		}
	}
};
