/*
 * Process-wide singleton holding the server-supplied params that decide whether offers are on and
 * what a task costs in points. fetchParams starts a download only from NEVER_GOT or GET_FAILED and
 * moves the status to GETTING. onDownloadOver parses the reply or falls back to defaults, and
 * refreshStatus sets HAVE_GOT and calls the listener's switchPlatforms once before dropping it.
 * Granted permissions live in the "ad_use_right" preferences, keyed by funKey plus level.
 * saveState and restoreState carry status and params through a Bundle.
 */
package com.fentalix.da.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fentalix.controler.tools.DeviceTool;
import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.EntryParser;
import com.fentalix.controler.tools.entry.UrlBuilder;
import com.fentalix.controler.tools.entry.blacklist.Blacklist;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.weather.location.LocationService;

import java.io.InputStream;
import java.util.ArrayList;

public class DaSwitcher implements DownloadListener {
	private SharedPreferences prefs;
	private Context appContext;
	private ParamsListener listener;

	/**
	 * Moves NEVER_GOT to GETTING to HAVE_GOT through a fetch; turnOn and turnOff jump straight to
	 * HAVE_GOT.
	 */
	private GettingStatus status;
	/**
	 * Replaced as a whole by onDownloadOver; turnOn and turnOff edit it in place.
	 */
	private SwitcherParams params;

	private static DaSwitcher instance;

	/**
	 * Leaves every field null; getInstance uses the Context constructor instead.
	 */
	public DaSwitcher() {
	}

	private DaSwitcher(Context context) {
		status = GettingStatus.NEVER_GOT;
		appContext = context.getApplicationContext();
		prefs = context.getSharedPreferences("ad_use_right", 0);
		params = new SwitcherParams();
	}

	public static DaSwitcher getInstance(Context context) {
		if (null == instance) {
			instance = new DaSwitcher(context);
		}
		return instance;
	}

	public final void saveState(Bundle outState) {
		outState.putString("switcher_params_status", status.toString());
		outState.putInt("switcher_params_spend_point_count", params.spendPointCount);
		outState.putInt("switcher_params_offers_switcher", params.offersSwitch);
		outState.putInt("switcher_params_level_limit", params.levelLimit);
	}

	/**
	 * The bundle must hold the status key, since GettingStatus.valueOf rejects a null name.
	 */
	public final void restoreState(Bundle outState) {
		status = GettingStatus
				.valueOf(outState.getString("switcher_params_status"));
		params.spendPointCount = outState.getInt("switcher_params_spend_point_count");
		params.offersSwitch = outState.getInt("switcher_params_offers_switcher");
		params.levelLimit = outState.getInt("switcher_params_level_limit");
	}

	protected final void setListener(ParamsListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	// true when the task may be used without spending points
	protected final boolean isLimitReached(DaTask task) {
		if (!isSwitchOn()) {
			LocationService.logInfo(this, "流量交换开关没开");
			return true;
		}
		// Example with the switch on: level -1 and levelLimit 1 give 0 >= 1, which is false, so
		// the method returns true; any level other than -1 returns false.
		boolean limitReached = (task.level != -1) || (task.level + 1 >= params.levelLimit);
		if (limitReached) {
			return false;
		}
		LocationService.logInfo(this, "没有达到关数或者启动次数的限制");
		return true;
	}

	public final boolean isSwitchOn() {
		// Off on a blacklisted device, whatever the server sent.
		if (!Blacklist.isBlacklisted() && params.offersSwitch == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Example: the turnOn cost of 1 with multiple 4 gives 4; while off the result is -1.
	 */
	public final int calcPointCost(DaTask task) {
		if (!isSwitchOn()) {
			return -1;
		}
		return params.spendPointCount * task.multiple;
	}

	/**
	 * Key is funKey followed by level, so funKey "a" at level 2 stores "a2" as true; commit writes
	 * synchronously.
	 */
	public final void savePermission(DaTask task) {
		prefs.edit()
				.putBoolean(new StringBuilder(String.valueOf(task.funKey)).append(task.level)
						.toString(), true).commit();
	}

	public final boolean hasPermission(DaTask task) {
		// "vip0" is the key savePermission writes for funKey "vip" at level 0, and it unlocks
		// every task.
		if (prefs.getBoolean("vip0", false)) {
			LocationService.logInfo(this, "用户是vip，已经获得了所有使用权");
			return true;
		}

		if (prefs.getBoolean(
				new StringBuilder(String.valueOf(task.funKey)).append(task.level).toString(),
				false)) {
			LocationService.logInfo(this, "用户已经获取了该功能的使用权限");
			return true;
		}

		// Blacklisted devices get every task.
		if (Blacklist.isBlacklisted()) {
			LocationService.logInfo(this, "本手机是本地黑名单，可以使用该功能");
			return true;
		}

		return false;
	}

	protected final GettingStatus getStatus() {
		return this.status;
	}

	/**
	 * HAVE_GOT only re-runs refreshStatus(true), GETTING does nothing so no second request starts,
	 * and NEVER_GOT or GET_FAILED downloads only when the network is up.
	 */
	protected final void fetchParams() {
		if ((GettingStatus.NEVER_GOT != status)
				&& (GettingStatus.GET_FAILED != status)) {
			if (GettingStatus.HAVE_GOT == status) {
				refreshStatus(true);
			}
		} else if (!DeviceTool.isNetworkAvailable(this.appContext)) {
			LocationService.logError(this, "手机网络没开");
			return;
		} else {
			this.status = GettingStatus.GETTING;

			DownloadTask task = new DownloadTask();
			task.key = "switcher_params";
			// Kept in memory under the key "switcher_params"; onDownloadOver ignores replies with
			// any other key.
			task.inMemory = true;

			StringBuilder url = UrlBuilder.build(this.appContext, "28");

			task.url = url.toString();
			LocationService.logInfo(this, "从服务器获取配置参数，网址如下：");
			LocationService.logInfo(this, task.url);
			DownloadManager.getInstance().download(task, this);
		}
	}

	/**
	 * force is true only for fetch results, so turnOn and turnOff never reach switchPlatforms. The
	 * listener is cleared after one call, so later refreshes leave the platforms alone.
	 */
	private void refreshStatus(boolean force) {
		this.status = GettingStatus.HAVE_GOT;
		LocationService.logInfo(this, "da开关刷新");
		LocationService.logInfo(this, "jfq = " + params.offersSwitch);
		LocationService.logInfo(this, "jfs = " + params.spendPointCount);

		if ((this.listener != null) && (force)) {
			this.listener.switchPlatforms();
			this.listener = null;
		}
	}

	public final void turnOff() {
		params.offersSwitch = 0;
		params.spendPointCount = -1;
		refreshStatus(false);
	}

	public final void turnOn() {
		params.offersSwitch = 1;
		// Sets the cost per multiple to 1.
		params.spendPointCount = 1;
		refreshStatus(false);
	}

	/**
	 * Returns null when the package manager cannot find the app's own package.
	 */
	public static String getVersionName(Context context) {
		String pkName = context.getPackageName();
		try {
			String versionName = context.getPackageManager().getPackageInfo(pkName,
					0).versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return null;
	}

	@Override
	public final void onDownloadStart(DownloadTask download) {
	}

	@Override
	public final void onDownloadRefresh(DownloadTask download, int percent) {
	}

	@Override
	public final void onDownloadOver(int type, DownloadTask download, InputStream data) {
		if ("switcher_params".equals(download.key)) {
			if (type == 0) {
				ArrayList entryArray = EntryParser.parse(appContext, data, "");
				if ((entryArray != null) && (entryArray.size() > 0)) {
					Entry entry = (Entry) entryArray.get(0);

					entry.getIntent();

					// Built in a separate object and swapped in whole, so params never hold a mix
					// of old and new values.
					SwitcherParams previewParams = new SwitcherParams();
					previewParams.spendPointCount = Integer.parseInt(entry
							.getIntent().getStringExtra("Point"));
					previewParams.offersSwitch = entry.getStatus();
					previewParams.levelLimit = Integer.parseInt(entry
							.getIntent().getStringExtra("LevelLimit"));
					params = previewParams;

					refreshStatus(true);
				} else {
					SwitcherParams previewParams = new SwitcherParams();
					previewParams.spendPointCount = 1;
					previewParams.offersSwitch = 0;
					previewParams.levelLimit = 1;
					params = previewParams;

					refreshStatus(true);
				}
			} else {
				SwitcherParams previewParams = new SwitcherParams();
				previewParams.spendPointCount = 1;
				previewParams.offersSwitch = (!Blacklist.isBlacklisted() ? 1 : 0);
				previewParams.levelLimit = 1;
				params = previewParams;

				refreshStatus(true);
			}
		}
	}
}
