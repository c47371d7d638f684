/*
 * Each run sends the activity's broadcast, invokes its stored method on its target, and reposts
 * itself 500 ms later on the activity's handler; an exception in either step ends the loop.
 */
package com.fentalix.screensaver.view.saver.core;

final class BroadcastTask implements Runnable {
	private GlobalScreenActivity activity;

	BroadcastTask(GlobalScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.sendBroadcast(activity.broadcastIntent);
			activity.method.invoke(activity.target);
			activity.getHandler().postDelayed(activity.broadcastTask, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
