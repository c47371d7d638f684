/*
 * Shows the number of missed calls as text when information arrives for the "call" key, but only
 * while the "phone_message" preference is on.
 */
package com.fentalix.screensaver.view.saver.component.call;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.component.TextItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * The number of missed calls not yet seen.
 */
public class CallItem extends TextItem {

	public CallItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "call";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		// With the preference off the text keeps its last value, empty at first.
		if (PreferenceStore.getInstance(context).getBoolean("phone_message")) {
			setText(String.valueOf(Infos.missedCalls(context)));
		}
	}
}
