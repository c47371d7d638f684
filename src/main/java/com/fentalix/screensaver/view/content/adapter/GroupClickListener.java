/*
 * Opens LSClassActivity for the group at a fixed adapter position. The activity gets that group's
 * type name and type id as extras, read from the host adapter when the click happens.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.view.content.activity.LSClassActivity;

final class GroupClickListener implements View.OnClickListener {
	private final int position;
	private ScreenGroupAdapter host;
	GroupClickListener(ScreenGroupAdapter adapter, int pos){
		host = adapter;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(host.getContext(),
				LSClassActivity.class);
		Bundle bundle = new Bundle();
		// getItem is called at click time, so the extras reflect whatever group the adapter holds
		// at this position then.
		bundle.putString("comResourceName", ((ScreenGroup) host.getItem(position))
				.getTypeName());
		bundle.putString("comResourceType", ((ScreenGroup) host.getItem(position))
				.getTypeId());
		intent.putExtras(bundle);
		host.getContext().startActivity(intent);
	}
}
