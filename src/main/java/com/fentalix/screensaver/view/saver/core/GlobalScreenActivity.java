package com.fentalix.screensaver.view.saver.core;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.BaseScreenActivity;
import com.fentalix.screensaver.view.saver.PasswordLockView;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The lock screen window: shown over the system keyguard, it keeps the status bar and system
 * dialogs closed while it is in front (every 500 ms), and, where the app may draw over other apps,
 * holds an overlay that takes the keys the activity does not get. Unlocking goes through
 * onSaverStarted. Before any theme is applied it shows the default theme of the assets.
 */
public abstract class GlobalScreenActivity extends BaseScreenActivity implements View.OnKeyListener {

	Intent broadcastIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	Object target;
	Method method;
	Runnable broadcastTask = new BroadcastTask(this);
	Runnable showViewTask = new ShowViewTask(this);
	OverlayWindow overlayWindow;
	private GlobalScreenObserver observer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Until a theme is applied its folder is empty; the default theme of the assets goes there.
		String root = AppGlobals.themePath;
		if (root.length() > 0 && !new File(root, "modules.xml").exists()) {
			PasswordLockView.copyAssets(this, root + "/", "");
		}
		// With the close-screen setting off the system keyguard stays, and shows after this one.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| (PreferenceStore.getInstance(this).getBoolean("close_screen")
						? WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD : 0)
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		ScreenStatus.lockState = "alive";
		try {
			target = getSystemService("statusbar");
			method = target.getClass().getMethod("collapsePanels");
		} catch (Exception e) {
			target = null;
			method = null;
		}
		if (Settings.canDrawOverlays(this)) {
			overlayWindow = new OverlayWindow();
			View keyView = new View(this);
			keyView.setOnKeyListener(this);
			overlayWindow.attachView(keyView);
			observer = new GlobalScreenObserver(this, getHandler());
			getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScreenStatus.lockState = "alive";
		if (method != null) {
			getHandler().removeCallbacks(broadcastTask);
			getHandler().post(broadcastTask);
		}
		if (overlayWindow != null) {
			getHandler().post(showViewTask);
		}
	}

	@Override
	protected void onPause() {
		getHandler().removeCallbacks(broadcastTask);
		getHandler().removeCallbacks(showViewTask);
		if (overlayWindow != null) {
			overlayWindow.removeFromWindow();
		}
		super.onPause();
	}

	/**
	 * The unlock: the lock screen stops holding the phone and the unlock intent is carried out.
	 */
	protected void onSaverStarted(Intent itemIntent) {
		ScreenStatus.lockState = "unalive";
		getHandler().removeCallbacks(broadcastTask);
		if (overlayWindow != null) {
			overlayWindow.removeFromWindow();
		}
		handleUnlockIntent(itemIntent);
	}

	/**
	 * Keys reaching the overlay: only the volume keys pass on; back and the rest are taken.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN;
	}

	@Override
	protected void onDestroy() {
		getHandler().removeCallbacks(broadcastTask);
		getHandler().removeCallbacks(showViewTask);
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
		}
		if (overlayWindow != null) {
			overlayWindow.removeFromWindow();
			overlayWindow.releaseView();
			overlayWindow = null;
		}
		if (isFinishing()) {
			ScreenStatus.lockState = "unalive";
		}
		super.onDestroy();
	}
}
