package com.fentalix.tool;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 把锁屏Activity的窗口设为无标题、全屏，并显示在系统锁屏之上.<br/>
 * 需在setContentView之前创建.
 */
public class ActivityHelper {

	public ActivityHelper(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}
}
