/*
 * Stand-in for the process-cleaning SDK's Controller (com.lenovo.safespeed.Controller), outside
 * code that can't be had here. It hands on to Android's ActivityManager: killProcess ends the
 * background processes of other apps, getKillingProcessResult tells how many were ended and how
 * much memory has come free since, and enterWhitelistActivity opens the system's app list.
 */
package com.lenovo.safespeed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.List;

public class Controller {
	private final Context context;
	private ActivityManager activityManager;
	private int killedCount;
	private long availableBefore;

	public Controller(Context context) {
		this.context = context;
	}

	public void init() {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Ends every process of another app that the user no longer sees (importance below visible),
	 * and notes the available memory beforehand.
	 */
	public void killProcess() {
		availableBefore = availableMemory();
		killedCount = 0;
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null)
			return;
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || process.pkgList == null)
				continue;
			boolean killed = false;
			for (String pkg : process.pkgList) {
				if (pkg.equals(context.getPackageName()))
					continue;
				activityManager.killBackgroundProcesses(pkg);
				killed = true;
			}
			if (killed)
				killedCount++;
		}
	}

	/**
	 * {processes ended by the last killProcess, bytes of memory come free since it ran}; a fresh
	 * array each call.
	 */
	public int[] getKillingProcessResult() {
		long freed = availableMemory() - availableBefore;
		if (freed < 0L)
			freed = 0L;
		return new int[] { killedCount, (int) Math.min(freed, Integer.MAX_VALUE) };
	}

	public void enterWhitelistActivity() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private long availableMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		return info.availMem;
	}
}
