package com.fentalix.screensaver.view.saver.core;

/**
 * Static state held per process; it returns to these defaults whenever the process restarts.
 */
public final class ScreenStatus {
	// 当前锁屏的状态
	public static String lockState = "unalive";

	// 0: 未更新, 1: 包已删除, 2: 包已安装
	public static int packageState = 0;
}
