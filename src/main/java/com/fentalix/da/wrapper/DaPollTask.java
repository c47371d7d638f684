/*
 * Delayed check that DaEngine posts while a loading dialog is showing. Once both the first
 * platform and the switcher report HAVE_GOT, it reruns tryUseTask; otherwise it logs both statuses
 * and grants the task anyway. The dialog is cancelled in either case, and any exception from
 * cancelling is only printed.
 */
package com.fentalix.da.wrapper;

import android.app.Dialog;
import android.content.Context;

import com.fentalix.weather.location.LocationService;

final class DaPollTask implements Runnable {
	private final Context appContext;
	private final DaTask task;
	private final TaskCallback callback;
	private final Dialog dialog;
	private DaEngine engine;

	DaPollTask(DaEngine engine, Context context, DaTask task,
			TaskCallback callback, Dialog dialog) {
		this.engine = engine;
		this.appContext = context;
		this.task = task;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if ((this.engine.getPlatform("FIRST_DA_TYPE").getStatus() == GettingStatus.HAVE_GOT)
				&& (DaSwitcher.getInstance(this.engine.appContext).getStatus() == GettingStatus.HAVE_GOT)) {
			this.engine.tryUseTask(this.appContext, this.task, this.callback);
		} else {
			LocationService.logInfo(
					this,
					"point状态："
							+ ((DaPlatform) this.engine.platforms.get("FIRST_DA_TYPE")).getStatus());
			LocationService.logInfo(
					this,
					"da开关数据状态："
							+ DaSwitcher.getInstance(this.engine.appContext)
									.getStatus());
			this.callback.onGranted(this.task);
		}
		try {
			this.dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
