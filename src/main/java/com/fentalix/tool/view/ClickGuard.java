package com.fentalix.tool.view;

import android.os.SystemClock;

/**
 * 防止按钮被连续快速点击.
 */
public final class ClickGuard {
	/** 两次点击之间的最短间隔（毫秒）. */
	private static final long MIN_INTERVAL = 800;

	private static long lastClickTime = -MIN_INTERVAL;

	private ClickGuard() {
	}

	/**
	 * 距上次有效点击不足MIN_INTERVAL时返回true，此次点击应被丢弃；否则记下这次点击并返回false.
	 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.uptimeMillis();
		long elapsed = now - lastClickTime;
		if (elapsed >= 0 && elapsed < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
