package com.fentalix.screensaver.view.saver.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Does nothing but run, so that the system keeps the process, and with it the screen receiver,
 * alive; it is started again if the process is killed.
 */
public class ALiveService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
