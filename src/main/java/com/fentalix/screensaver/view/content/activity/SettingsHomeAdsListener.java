/*
 * Click handler that passes each click to AdsEntry.showEntry, together with the
 * SettingsHomeActivity it was built with.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.controler.tools.entry.ads.AdsEntry;

final class SettingsHomeAdsListener implements OnClickListener {

	private SettingsHomeActivity activity;

	SettingsHomeAdsListener(SettingsHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdsEntry.showEntry(activity);
	}
}
