package com.fentalix.da.wrapper;

import android.view.View;

/**
 * Holds the ad view a platform offers for the quit screen.
 */
public class QuitAdView {
	private View adView;

	public void setAdView(View adView) {
		this.adView = adView;
	}

	public View getView() {
		return this.adView;
	}
}
