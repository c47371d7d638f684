/*
 * Base class for an ad platform. It reads its id and pid from config values named after the
 * platform, and keeps an in-memory point balance, a fetch status that starts at NEVER_GOT, and the
 * listeners the engine attaches. Subclasses supply banners, offers, quit views and point
 * refreshes. The defaults report not enabled and a point unit of -1, which makes DaEngine.init
 * wait for the switcher fetch.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.DeviceTool;

public abstract class DaPlatform {
	private Context context;
	private String platformName;
	private int points;
	private String pid;
	private String id;
	private GettingStatus status = GettingStatus.NEVER_GOT;
	private DaStatusListener popListener;
	private PointsListener pointListener;

	/**
	 * Example: platformName "X" reads the config keys "X_PID" and "X_ID".
	 */
	public DaPlatform(Context context, String platformName) {
		this.context = context.getApplicationContext();
		this.platformName = platformName;
		String pidTag = new StringBuilder(String.valueOf(this.platformName)).append("_PID")
				.toString();
		this.pid = DeviceTool.getConfigValue(this.context, pidTag);
		String idTag = new StringBuilder(String.valueOf(this.platformName)).append("_ID")
				.toString();
		this.id = DeviceTool.getConfigValue(this.context, idTag);
	}

	/**
	 * After this call, getAppContext returns null.
	 */
	protected void release() {

		this.context = null;
	}

	protected abstract void showBanner(Context context, LinearLayout banner);

	protected abstract void onShowMore(Context context);

	protected abstract void onShowPush(Context context);

	protected abstract void onShowPopAd(Context context);

	protected abstract void onClosePopAd(Context context);

	protected abstract void onShowOffers(Context context);

	protected abstract void refreshPoints(Context context);

	protected abstract QuitAdView getQuitAdView(Context context);

	/**
	 * Example: 10 points and a cost of 6 leave 4, and setPoints passes the change on to the point
	 * listener.
	 */
	protected void spendPoints2(int pcost) {
		setPoints(this.points - pcost);
	}

	public final void setStatus(GettingStatus status) {
		this.status = status;
	}

	/**
	 * Notifies the point listener, if one is set, on every call, even when the value is unchanged.
	 */
	public void setPoints(int point) {
		this.points = point;
		if (this.pointListener != null) {
			this.pointListener.notifyPointChanged();
		}
	}

	protected boolean isEnabled() {
		return false;
	}

	protected int getPointUnit() {
		return -1;
	}

	protected GettingStatus getStatus() {
		return this.status;
	}

	protected final void setPointListener(PointsListener pointListener) {
		this.pointListener = pointListener;
	}

	protected String getPid() {
		return this.pid;
	}

	protected final String getId() {
		return this.id;
	}

	/**
	 * A null argument keeps the current listener.
	 */
	protected void setPopListener(DaStatusListener popListener) {
		if (popListener != null) {
			this.popListener = popListener;
		}
	}

	protected int getPointsValue() {
		return this.points;
	}

	protected final Context getAppContext() {
		return this.context;
	}

	protected final String getPlatformName() {
		return this.platformName;
	}
}
