package com.fentalix.screensaver.view.saver.core;

/**
 * The root folder of the lock screen resources in use, shared by the whole process; it is null
 * until assigned.
 */
public class ScreenSaverConfig {
	public static String rootPath;
}
