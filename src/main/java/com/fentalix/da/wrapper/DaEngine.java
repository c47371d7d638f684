/*
 * Process-wide singleton that loads up to two ad platforms by reflection from config values, gates
 * feature tasks behind stored permissions and a point cost, and turns point and mode changes into
 * broadcasts. init builds the "FIRST_DA_TYPE" platform, falling back to a DaPlatformReplacement
 * when none loads, and an optional "SECOND_DA_TYPE" one. It then either forces the DaSwitcher on
 * or off, or asks it to fetch params; a finished fetch calls switchPlatforms, which keeps one
 * platform and posts the init-over callback. tryUseTask runs a fixed chain of checks and defers to
 * DaPollTask behind an 8-second loading dialog while platform or switcher data is still pending.
 * destroy clears the context and the singleton, so it comes last.
 */
package com.fentalix.da.wrapper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.DeviceTool;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.blacklist.Blacklist;
import com.fentalix.controler.tools.prefs.usage.UseModeStore;
import com.fentalix.da.wrapper.activity.LoadingDialog;
import com.fentalix.weather.location.LocationService;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DaEngine extends DaBase implements ParamsListener, PointsListener,
		DaStatusListener {
	/**
	 * Blacklist result captured once in init; when true, showGgt leaves the layout untouched.
	 */
	private boolean ggtDisabled;
	Context appContext;
	/**
	 * Last task passed to tryUseTask whose funKey is not "vip"; read back by dispatchTask,
	 * saveState and getTask.
	 */
	private DaTask task;

	/**
	 * Package-visible so InitOverNotifier can fire it once and then clear it.
	 */
	AdInitListener initListener;
	private static DaEngine instance;
	/**
	 * Raw map from "FIRST_DA_TYPE" or "SECOND_DA_TYPE" to a DaPlatform; switchPlatforms may move
	 * the second entry into the first slot.
	 */
	HashMap platforms = new HashMap();

	/**
	 * Bound to the looper of the thread that first builds the engine, so delayed poll tasks and
	 * init-over notifications run on that thread.
	 */
	private Handler handler = new Handler();

	private DaEngine(Context context) {
		super();
		this.appContext = context.getApplicationContext();
	}

	/**
	 * Lazily creates the single instance; the context passed on later calls is ignored until
	 * destroy clears the instance.
	 */
	public static DaEngine getInstance(Context context) {
		if (null == instance) {
			instance = new DaEngine(context);
		}
		return instance;
	}

	/**
	 * Loads com.fentalix.da.wrapper.<config value>.SubDaPlatform by reflection through its (Context)
	 * constructor. A config value of "0", or any failure to find or construct the class, yields
	 * null.
	 */
	private DaPlatform createPlatform(Context context, String tag) {
		DaPlatform platform = null;
		try {
			String subClassTag = DeviceTool.getConfigValue(this.appContext, tag);
			if ("0".equals(subClassTag)) {
				return null;
			}
			String subClassName = "com.fentalix.da.wrapper." + subClassTag + ".SubDaPlatform";
			Class subPlatformClass = Class.forName(subClassName);
			Constructor constructor = subPlatformClass
					.getConstructor(new Class[] { Context.class });
			platform = (DaPlatform) constructor.newInstance(new Object[] { context });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platform;
	}

	/**
	 * A null listener keeps any listener set earlier. The first platform's point unit decides the
	 * switcher: 0 forces it off and 1 forces it on, and both finish init at once. Any other value,
	 * such as the base class's -1, stores the platform ids and waits for the switcher's fetch,
	 * which ends in switchPlatforms.
	 */
	public final void init(Context context, AdInitListener initListener) {
		if (initListener != null) {
			this.initListener = initListener;
		}
		ggtDisabled = Blacklist.isBlacklisted();
		DaPlatform platform1 = null;
		DaPlatform platform2 = null;

		platform1 = createPlatform(context, "FIRST_DA_TYPE");
		if (null == platform1) {
			platform1 = new DaPlatformReplacement(this.appContext);
		}
		platform1.setPopListener(this);
		platform1.setPointListener(this);
		this.platforms.put("FIRST_DA_TYPE", platform1);

		platform2 = createPlatform(context, "SECOND_DA_TYPE");
		if (null != platform2) {
			this.platforms.put("SECOND_DA_TYPE", platform2);
			platform2.setPopListener(this);
			platform2.setPointListener(this);
		}

		// Registering the engine as ParamsListener is what lets a finished fetch reach
		// switchPlatforms.
		DaSwitcher.getInstance(this.appContext).setListener(this);

		if (0 == platform1.getPointUnit()) {
			DaSwitcher.getInstance(this.appContext).turnOff();
			notifyInitOver();
		} else if (1 == platform1.getPointUnit()) {
			DaSwitcher.getInstance(this.appContext).turnOn();
			notifyInitOver();
		} else {
			PlatformIdStore.save(this.appContext, platform1.getId(), platform1.getPid());
			DaSwitcher.getInstance(this.appContext).fetchParams();
		}

		// Every connectivity change retries the switcher fetch through connReceiver.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		this.appContext.registerReceiver(this.connReceiver, filter);
	}

	/**
	 * Releases the entry manager, the receiver that init registered, and every platform, then
	 * clears the singleton so the next getInstance builds a fresh engine.
	 */
	public final void destroy() {

		EntryManager.getInstance(this.appContext).release();

		this.appContext.unregisterReceiver(this.connReceiver);
		// Cleared before the platforms are released; InitOverNotifier and notifyPointChanged test
		// this field for null and then do nothing.
		this.appContext = null;

		Set platformSet = this.platforms.entrySet();
		Iterator platformIterator = platformSet.iterator();
		while (platformIterator.hasNext()) {
			Map.Entry item = (Map.Entry) platformIterator.next();
			((DaPlatform) item.getValue()).release();
		}
		this.platforms.clear();
		instance = null;

		this.initListener = null;
	}

	/**
	 * Replaces the layout's contents with the first platform's banner unless the blacklist flag
	 * captured at init is set.
	 */
	public final void showGgt(Context context, LinearLayout layout) {
		if (!ggtDisabled) {
			layout.removeAllViews();
			DaPlatform platform = getPlatform("FIRST_DA_TYPE");
			platform.showBanner(context, layout);
			LocationService.logInfo(this, "ggt开关为开，ggt可以显示");
		} else {
			LocationService.logInfo(this, "ggt开关为关，ggt不显示");
		}
	}

	/**
	 * Yields null when the platform supplies no quit view; getPlatform never returns null, so a
	 * missing first platform falls back to a fresh replacement.
	 */
	public final View getQuitView(Context context) {
		DaPlatform platform = getPlatform("FIRST_DA_TYPE");
		QuitAdView popAdView = platform.getQuitAdView(context);
		return popAdView == null ? null : popAdView.getView();
	}

	/**
	 * Shows the first platform's offers only while the switcher reports on.
	 */
	public final void showOffers(Context context, DaTask task) {
		if (DaSwitcher.getInstance(this.appContext).isSwitchOn()) {
			DaPlatform platform = getPlatform("FIRST_DA_TYPE");
			platform.onShowOffers(context);
			LocationService.logInfo(this, "jfq开关为开，jfq可以显示");
		} else {
			LocationService.logInfo(this, "jfq开关为关，jfq不显示");
		}
	}

	/**
	 * Reads the first platform's in-memory balance; refreshPoints asks the platform to update it.
	 */
	public final int getPoints() {
		DaPlatform platform = getPlatform("FIRST_DA_TYPE");
		return platform.getPointsValue();
	}

	public final void refreshPoints(Context context) {
		DaPlatform platform = getPlatform("FIRST_DA_TYPE");
		platform.refreshPoints(context);
	}

	public final int getUseMode() {
		return UseModeStore.getUseMode(this.appContext);
	}

	/**
	 * If the first platform reports enabled, which the base class never does, the task is tried at
	 * once; otherwise a loading dialog is shown and DaPollTask checks again after 8000 ms.
	 */
	private void requestTask(final Context context, final DaTask task, final TaskCallback callback) {
		DaPlatform platform = getPlatform("FIRST_DA_TYPE");
		if (platform.isEnabled()) {
			tryUseTask(context, task, callback);
			return;
		}

		final Dialog dialog = LoadingDialog.create(context);
		dialog.show();
		DaPollTask pollTask = new DaPollTask(this, context, task, callback, dialog);
		this.handler.postDelayed(pollTask, 8 * 1000);
	}

	/**
	 * Checks run in order and the first match wins: null task or callback, replacement platform,
	 * stored permission, no network, platform data state, switcher data state, isLimitReached,
	 * then the point balance. Example: spendPointCount 2 and multiple 3 cost 6. With 5 points the
	 * callback gets onNeedPoints and use mode 1. With 10 points, 6 are spent leaving 4, the
	 * permission is stored and use mode becomes 3.
	 */
	public final boolean tryUseTask(Context context, DaTask task, TaskCallback callback) {
		if (null == task || null == callback) {
			return true;
		}
		// A "vip" task is granted like any other but is never remembered as the pending task.
		if (!"vip".equals(task.funKey)) {
			this.task = task;
		}

		// With no real platform loaded, every task is granted.
		if (getPlatform("FIRST_DA_TYPE") instanceof DaPlatformReplacement) {
			callback.onGranted(task);
			return true;
		}
		if (DaSwitcher.getInstance(context).hasPermission(task)) {
			callback.onGranted(task);
			return true;
		}
		if (!DeviceTool.isNetworkAvailable(context)) {
			callback.onNoNetwork(context);
			return false;
		}
		// A failed platform fetch grants the task instead of blocking the user.
		if (((DaPlatform) this.platforms.get("FIRST_DA_TYPE")).getStatus() == GettingStatus.GET_FAILED) {
			LocationService.logInfo(this, "获取da数据失败，请检查软件串号和渠道号");
			callback.onGranted(task);
			return true;
		}
		if (((DaPlatform) this.platforms.get("FIRST_DA_TYPE")).getStatus() == GettingStatus.GETTING) {
			LocationService.logInfo(this, "da数据正在获取");
			showWaitDialog(context, task, callback);
			return false;
		}
		if (((DaPlatform) this.platforms.get("FIRST_DA_TYPE")).getStatus() == GettingStatus.NEVER_GOT) {
			((DaPlatform) this.platforms.get("FIRST_DA_TYPE")).setPopListener(this);
			showWaitDialog(context, task, callback);
			return false;
		}
		if (DaSwitcher.getInstance(context).getStatus() == GettingStatus.GET_FAILED) {
			LocationService.logInfo(this, "获取da开关数据失败，请检查服务器");
			requestTask(context, task, callback);
			return true;
		}
		if (DaSwitcher.getInstance(context).getStatus() == GettingStatus.GETTING) {
			LocationService.logInfo(this, "da开关数据尚在获取");
			requestTask(context, task, callback);
			return false;
		}
		if (DaSwitcher.getInstance(context).getStatus() == GettingStatus.NEVER_GOT) {
			// Starts the switcher download before polling, so the 8-second check can find
			// HAVE_GOT.
			DaSwitcher.getInstance(context).fetchParams();
			requestTask(context, task, callback);
			return false;
		}
		// A true result here (switcher off, or the level test in DaSwitcher not triggering) grants
		// without spending points.
		if (DaSwitcher.getInstance(context).isLimitReached(task)) {
			callback.onGranted(task);
			return true;
		}
		int pcost = DaSwitcher.getInstance(context).calcPointCost(task);
		if (pcost > ((DaPlatform) this.platforms.get("FIRST_DA_TYPE")).getPointsValue()) {
			callback.onNeedPoints(context);
			setUseMode(1);
			return false;
		}
		LocationService.logInfo(this, "拥有point："
				+ ((DaPlatform) this.platforms.get("FIRST_DA_TYPE")).getPointsValue() + "，要花point："
				+ pcost);
		int p2cost = DaSwitcher.getInstance(context).calcPointCost(task);
		((DaPlatform) this.platforms.get("FIRST_DA_TYPE")).spendPoints2(p2cost);
		// Stored under funKey plus level, so hasPermission grants this task without cost from now
		// on.
		DaSwitcher.getInstance(context).savePermission(task);
		callback.onGranted(task);
		setUseMode(3);
		return true;
	}

	private void showWaitDialog(final Context context, final DaTask task,
			final TaskCallback callback) {
		Dialog dialog = LoadingDialog.create(context);
		dialog.show();
		DaPollTask pollTask = new DaPollTask(this, context, task, callback, dialog);
		this.handler.postDelayed(pollTask, 8000L);
	}

	/**
	 * Grants the remembered task again only if it exists, is not yet executed and has a stored
	 * permission; otherwise does nothing.
	 */
	public final void dispatchTask(TaskCallback callback) {
		if ((null != this.task) && (!this.task.executed)
				&& (DaSwitcher.getInstance(this.appContext).hasPermission(this.task))) {
			callback.onGranted(this.task);
		}
	}

	/**
	 * setUseMode writes 1 when points run short and 3 after a paid grant.
	 */
	public final boolean isModeOne() {
		return 1 == UseModeStore.getUseMode(this.appContext);
	}

	public final boolean isFlagOn() {
		return UseModeStore.isFlagOn(this.appContext);
	}

	public final boolean isModeThree() {
		return 3 == UseModeStore.getUseMode(this.appContext);
	}

	/**
	 * Posted rather than called directly, so the listener runs on the handler's thread after the
	 * current call returns.
	 */
	private void notifyInitOver() {
		this.handler.post(new InitOverNotifier(this));
	}

	/**
	 * Reached when switcher params arrive. If a second platform exists and the switcher is off,
	 * the first platform is released, the second takes its slot and the switcher is forced on. If
	 * the switcher is on, the second platform is released and dropped instead. Either way the
	 * init-over callback is posted.
	 */
	@Override
	public final void switchPlatforms() {
		DaPlatform tempPlatform = (DaPlatform) this.platforms.get("SECOND_DA_TYPE");
		if (tempPlatform != null) {
			if (!DaSwitcher.getInstance(this.appContext).isSwitchOn()) {
				DaPlatform usingPlatform = getPlatform("FIRST_DA_TYPE");
				usingPlatform.release();
				this.platforms.remove("FIRST_DA_TYPE");
				this.platforms.put("FIRST_DA_TYPE", tempPlatform);
				this.platforms.remove("SECOND_DA_TYPE");
				DaSwitcher.getInstance(this.appContext).turnOn();
			} else if (DaSwitcher.getInstance(this.appContext).isSwitchOn()) {
				tempPlatform.release();
				this.platforms.remove("SECOND_DA_TYPE");
			}
		}
		notifyInitOver();
	}

	/**
	 * Writes switcher params and the remembered task's fields under fixed keys that initFromBundle
	 * reads back.
	 */
	public final void saveState(Bundle outState) {
		DaSwitcher.getInstance(this.appContext).saveState(outState);
		if (this.task != null) {
			outState.putString("task_fun_key", this.task.funKey);
			outState.putString("task_guide_pics", this.task.guidePics);
			outState.putString("task_str_pic", this.task.strPic);
			outState.putString("task_theme", this.task.theme);
			outState.putInt("task_level", this.task.level);
			outState.putInt("task_mutiple", this.task.multiple);
			outState.putBoolean("task_excuted", this.task.executed);
		}
	}

	/**
	 * Does nothing once any platform is registered. Otherwise it restores the switcher state and
	 * the task, then loads the first platform, replacing it with the second when the switcher is
	 * off. If the switcher is off and no second platform loads, the map stays empty and
	 * getPlatform hands out a new replacement on each call.
	 */
	public final void initFromBundle(Context context, Bundle savedInstanceState) {
		DaPlatform platform;

		if (this.platforms.size() > 0) {
			return;
		}

		DaSwitcher.getInstance(this.appContext).restoreState(savedInstanceState);

		// A missing fun key means saveState had no task, so none is rebuilt.
		String strKey = savedInstanceState.getString("task_fun_key");
		if (strKey != null) {
			this.task = new DaTask();
			this.task.funKey = strKey;
			this.task.guidePics = savedInstanceState.getString("task_guide_pics");
			this.task.strPic = savedInstanceState.getString("task_str_pic");
			this.task.theme = savedInstanceState.getString("task_theme");
			this.task.level = savedInstanceState.getInt("task_level");
			this.task.multiple = savedInstanceState.getInt("task_mutiple");
			this.task.executed = savedInstanceState.getBoolean("task_excuted");
		}

		platform = createPlatform(context, "FIRST_DA_TYPE");
		if (null == platform) {
			DaPlatformReplacement replacement = new DaPlatformReplacement(this.appContext);
			this.platforms.put("FIRST_DA_TYPE", replacement);
			return;
		}

		PlatformIdStore.save(this.appContext, platform.getId(), platform.getPid());
		if (DaSwitcher.getInstance(this.appContext).isSwitchOn()) {
			platform.setPointListener(this);
			this.platforms.put("FIRST_DA_TYPE", platform);
		} else {
			platform.release();
			platform = createPlatform(context, "SECOND_DA_TYPE");
			if (null != platform) {
				platform.setPointListener(this);
				this.platforms.put("FIRST_DA_TYPE", platform);
			}
		}
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null == this.platforms) {
			return;
		} else {
			DaPlatform usingPlatform;
			usingPlatform = (DaPlatform) this.platforms.get("FIRST_DA_TYPE");
			usingPlatform = (DaPlatform) this.platforms.get("SECOND_DA_TYPE");
		}
	}

	/**
	 * Asks the switcher to fetch on each connectivity broadcast; fetchParams decides from its
	 * status whether that means a download or only a refresh.
	 */
	private BroadcastReceiver connReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				DaSwitcher.getInstance(DaEngine.this.appContext).fetchParams();
			}
		}
	};

	/**
	 * Fired from DaPlatform.setPoints; no broadcast is sent after destroy has cleared the context.
	 */
	@Override
	public final void notifyPointChanged() {
		Intent intent = new Intent("com.fentalix.da.wrapper.point_change");
		if (this.appContext != null)
			this.appContext.sendBroadcast(intent);
	}

	/**
	 * Example: with a stored mode of 1, setUseMode(3) writes 3 and broadcasts; a later
	 * setUseMode(1) writes nothing and sends no broadcast.
	 */
	public final void setUseMode(int mode) {
		boolean changed = false;
		Context appContext = this.appContext;
		// the stored mode only ever goes up
		if (mode > UseModeStore.getUseMode(appContext)) {
			SharedPreferences.Editor editor = appContext.getSharedPreferences("ad_use_right", 0).edit();
			editor.putInt("use_mode", mode);
			editor.commit();
			changed = true;
		}
		if (changed) {
			Intent intent = new Intent("com.fentalix.da.wrapper.use_mode_change");
			if (this.appContext != null)
				this.appContext.sendBroadcast(intent);
		}
	}

	/**
	 * Never returns null: an absent tag yields a new DaPlatformReplacement on each call, not
	 * stored in the map, so state set on it is not kept.
	 */
	DaPlatform getPlatform(String platformTag) {
		DaPlatform platform = (DaPlatform) this.platforms.get(platformTag);
		if (null == platform) {
			DaPlatformReplacement replacement = new DaPlatformReplacement(this.appContext);
			return replacement;
		}
		return platform;
	}

	public final DaTask getTask() {
		return this.task;
	}

}
