/*
 * Two mutable static values, a flag and a theme path, shared process-wide.
 */
package com.fentalix.screensaver.controler.content;

/**
 * 全局共享的静态状态
 */
public final class AppGlobals {
	public static boolean sharedFlag = false;
	public static String themePath = "";
}
