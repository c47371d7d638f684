package com.fentalix.da.wrapper;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Fills the first slot when no ad platform is configured or loads: it shows nothing, and its
 * point unit of 0 turns the offers switch off.
 */
public class DaPlatformReplacement extends DaPlatform {

	public DaPlatformReplacement(Context context) {
		super(context, "NONE");
	}

	@Override
	protected int getPointUnit() {
		return 0;
	}

	@Override
	protected void showBanner(Context context, LinearLayout banner) {
	}

	@Override
	protected void onShowMore(Context context) {
	}

	@Override
	protected void onShowPush(Context context) {
	}

	@Override
	protected void onShowPopAd(Context context) {
	}

	@Override
	protected void onClosePopAd(Context context) {
	}

	@Override
	protected void onShowOffers(Context context) {
	}

	@Override
	protected void refreshPoints(Context context) {
	}

	@Override
	protected QuitAdView getQuitAdView(Context context) {
		return null;
	}
}
