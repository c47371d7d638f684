package com.fentalix.screensaver.view.content.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fentalix.tool.ResourceLookup;

/**
 * Splash screen base: shows the welcome layout, counts the load events a subclass reports, and
 * opens the chosen screen once all of them have come in, or when the longest wait is over,
 * whichever is first. It opens it once and then closes.
 */
public class BaseWelcomeActivity extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int loadProgressCount;
	private int loadedProgressCount;
	private long longTime = 5000;
	private String goToClass;
	private Bundle goToExtras;
	private boolean gone;

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			goToNext();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_welcome"));
	}

	/** how many load events to wait for */
	protected void setLoadProgressCount(int count) {
		loadProgressCount = count;
	}

	/** one load event came in */
	protected void addLoadedProgressCount() {
		loadedProgressCount++;
		checkReady();
	}

	/** the longest wait in ms, counted from now */
	protected void setLongTime(long time) {
		longTime = time;
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, longTime);
	}

	/** the screen to open next (a class name) with its extras */
	protected void setGoToClass(String className, Bundle extras) {
		goToClass = className;
		goToExtras = extras;
		checkReady();
	}

	private void checkReady() {
		if (loadedProgressCount >= loadProgressCount) {
			// Posted, so a subclass still inside onCreate finishes it first.
			handler.post(new Runnable() {
				@Override
				public void run() {
					goToNext();
				}
			});
		}
	}

	private void goToNext() {
		if (gone || goToClass == null || isFinishing()) {
			return;
		}
		gone = true;
		handler.removeCallbacks(timeout);
		Intent intent = new Intent();
		intent.setClassName(this, goToClass);
		if (goToExtras != null) {
			intent.putExtras(goToExtras);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeout);
		super.onDestroy();
	}
}
