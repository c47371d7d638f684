/*
 * Stand-in for the points-wall ad SDK, which can't be had here. It keeps a points balance on
 * this device (the "points_wall" preferences), which starts at 0 and only awardPoints raises:
 * nothing in the app earns points, there are no offers, and no online config (getConfig answers
 * null). Answers reach the notifier on the main thread after the call returns, as the SDK's
 * network answers do. Banner and pop ad are plain labelled views.
 */
package com.fentalix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AppConnect {
	private static final String CURRENCY = "points";
	private static AppConnect instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean crashReport = true;
	private boolean popAdReady;

	private AppConnect(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect(context);
		}
		return instance;
	}

	/** The app id and channel only name the app to the SDK's server, which isn't here. */
	public static AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public void setCrashReport(boolean report) {
		this.crashReport = report;
	}

	public String getConfig(String key) {
		return null;
	}

	private SharedPreferences balance() {
		return context.getSharedPreferences("points_wall", 0);
	}

	public void getPoints(final UpdatePointsNotifier notifier) {
		final int points = balance().getInt("points", 0);
		handler.post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints(CURRENCY, points);
			}
		});
	}

	/** Fails when the balance is below the amount, which then stays as it was. */
	public synchronized void spendPoints(final int amount, final UpdatePointsNotifier notifier) {
		final int points = balance().getInt("points", 0);
		if (amount < 0 || amount > points) {
			handler.post(new Runnable() {
				public void run() {
					notifier.getUpdatePointsFailed("not enough points");
				}
			});
			return;
		}
		balance().edit().putInt("points", points - amount).commit();
		handler.post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints(CURRENCY, points - amount);
			}
		});
	}

	public synchronized void awardPoints(int amount, final UpdatePointsNotifier notifier) {
		final int points = balance().getInt("points", 0) + amount;
		balance().edit().putInt("points", points).commit();
		handler.post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints(CURRENCY, points);
			}
		});
	}

	public void showBannerAd(Context context, LinearLayout layout) {
		TextView banner = new TextView(context);
		banner.setText("Ad");
		layout.addView(banner);
	}

	public void initPopAd(Context context) {
		this.popAdReady = true;
	}

	/** Null until initPopAd has run. */
	public View getPopAdView(Context context) {
		if (!popAdReady) {
			return null;
		}
		TextView view = new TextView(context);
		view.setText("Ad");
		return view;
	}

	public void showPopAd(Context context) {
		Toast.makeText(context, "No ad to show", Toast.LENGTH_SHORT).show();
	}

	public void showAppOffers(Context context) {
		Toast.makeText(context, "No offers to show", Toast.LENGTH_SHORT).show();
	}

	public void showMore(Context context) {
		Toast.makeText(context, "No more apps to show", Toast.LENGTH_SHORT).show();
	}

	/** Lets go of the SDK; the balance stays on the device. */
	public void close() {
		synchronized (AppConnect.class) {
			instance = null;
		}
	}
}
