package com.fentalix.screensaver.view.saver.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows the broadcasts that a module shows the state of. The target is told once at once, with
 * the sticky broadcast if there is one (else null), and again on each broadcast.
 */
final class InfoReceiver extends BroadcastReceiver {

	interface Target {
		void onInfo(Context context, Intent intent);
	}

	private Context context;
	private Target target;

	InfoReceiver(Context context, Target target, String... actions) {
		this.context = context.getApplicationContext();
		this.target = target;
		Intent sticky = null;
		if (actions.length > 0) {
			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			sticky = this.context.registerReceiver(this, filter);
		}
		target.onInfo(this.context, sticky);
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		if (target != null) {
			target.onInfo(context, intent);
		}
	}

	void release() {
		target = null;
		try {
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
		}
	}
}
