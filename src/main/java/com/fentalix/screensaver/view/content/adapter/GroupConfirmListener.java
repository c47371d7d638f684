/*
 * Reacts to the end of a group load by broadcasting the action "inside_view_load", with the
 * group's type id as the "value" extra. The start of a load is ignored.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Intent;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import com.fentalix.screensaver.controler.content.ScreenGroup;

final class GroupConfirmListener implements GroupSelectCallback {
	private final int position;
	private ScreenGroupAdapter host;
	GroupConfirmListener(ScreenGroupAdapter adapter, int pos){
		host = adapter;
		this.position = pos;
	}

    @Override
    public final void onLoadFinish() {
    	Intent intent = new Intent();
		intent.setAction("inside_view_load");
		intent.putExtra("value", ((ScreenGroup) host.getItem(position)).getTypeId());
		host.getContext().sendBroadcast(intent);
    }
    
    /**
     * Intentionally empty: only completion triggers the broadcast.
     */
    @Override
    public final void onLoadStart() {
    	
    }
}
