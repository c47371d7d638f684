package com.fentalix.screensaver.view.saver.core;

/**
 * One static value shared by the whole process; it is null until assigned.
 */
public class ScreenSaverConfig {
	public static String value;
}
