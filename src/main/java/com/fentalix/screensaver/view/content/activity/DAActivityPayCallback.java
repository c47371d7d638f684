/*
 * Relays a DaTask result to its DAActivity: the base TaskCallback.onResult runs first, then the
 * activity's payOver is called.
 */
package com.fentalix.screensaver.view.content.activity;

import com.fentalix.da.wrapper.DaTask;
import com.fentalix.da.wrapper.TaskCallback;

final class DAActivityPayCallback extends TaskCallback{

	private DAActivity activity;
	
	DAActivityPayCallback(DAActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(DaTask task) {
		super.onResult(task);
		activity.payOver();
	}
}
