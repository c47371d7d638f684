package com.fentalix.da.wrapper;

import android.content.Context;
import android.widget.Toast;

import com.fentalix.tool.ResourceLookup;
import com.fentalix.weather.location.LocationService;

/**
 * Told how a task ended: granted, no network, or too few points. Every grant ends in onResult.
 */
public class TaskCallback {

	/**
	 * Marks the task run, so dispatchTask does not grant it again, then reports it.
	 */
	public void onGranted(DaTask task) {
		task.executed = true;
		onResult(task);
	}

	public void onResult(DaTask task) {
		LocationService.logInfo(this, "task granted: " + task.funKey);
	}

	public void onNoNetwork(Context context) {
		Toast.makeText(context, ResourceLookup.getStringId(context, "da_no_network"),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Says so and opens the offers wall, where points are earned.
	 */
	public void onNeedPoints(Context context) {
		Toast.makeText(context, ResourceLookup.getStringId(context, "da_need_points"),
				Toast.LENGTH_SHORT).show();
		DaEngine.getInstance(context).showOffers(context, null);
	}
}
