/*
 * Tests the tiles (wifi, mobile data, light, memory clean, process clean, jump) and the lock
 * screen bar that holds them. Tiles are attached to a plain activity so their delayed work runs,
 * and tapped through a helper that steps past the 1500 ms tap guard. Results are read from the
 * resource name of each icon's drawable, from state on Robolectric shadows, from the package last
 * passed to killBackgroundProcesses and from the latest toast. Clean tiles finish after the main
 * looper is idled 1500 ms.
 */
package com.fentalix.entrance.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentalix.controler.tools.FlashlightTool;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.tool.ResourceLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TilesTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own application
	 * reference and activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** the window the tiles are shown in (a view posts its delayed work only while attached) */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Returns the tile typed as given, so a test keeps the subclass after attaching it as the
	 * activity's content.
	 */
	private <T extends ActionTile> T shown(T tile) {
		activity.setContentView(tile);
		return tile;
	}

	/** A tap once the 1500 ms guard since the last accepted tap has passed. */
	private static void tap(ActionTile tile) {
		// Moving the stamp back rather than sleeping keeps the test fast. Each call shifts it
		// again, so back-to-back taps all pass the guard.
		tile.lastClickTime -= 1500L;
		tile.getImageView().performClick();
	}

	private String icon(ActionTile tile) {
		// getCreatedFromResId is the drawable resource the background was loaded from. Its entry
		// name, such as image_wifi_5, is what the asserts compare.
		int id = shadowOf(tile.getImageView().getBackground()).getCreatedFromResId();
		return app.getResources().getResourceEntryName(id);
	}

	private void wifiBroadcast(String action, int wifiState) {
		// The tile's receivers run only when the main looper is idled, so the broadcast and the
		// idle are paired here.
		app.sendBroadcast(new Intent(action).putExtra(WifiManager.EXTRA_WIFI_STATE, wifiState));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ActivityManager.RunningAppProcessInfo process(String pkg, int importance) {
		// pid 1, with the package as its only package. Importance 100 (foreground), 300 (service)
		// or 400 (background) decides in the tests below whether a clean ends it.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] { pkg });
		info.importance = importance;
		return info;
	}

	@Test
	public void wifiTileSwitchesWifiAndFollowsItsState() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi starts off, so the tile is built showing image_wifi_5.
		wifi.setWifiEnabled(false);
		WifiTile tile = shown(new WifiTile(activity));
		assertEquals("image_wifi_5", icon(tile));

		tap(tile);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("image_wifi_6", icon(tile));

		// connected with a strong signal: the tile shows the signal level
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Network id 3 with full signal gives image_wifi_4. Zero signal after an RSSI change gives
		// image_wifi_1, so the tile redraws on both broadcasts.
		shadowOf(info).setNetworkId(3);
		shadowOf(wifi).setConnectionInfo(info);
		ShadowWifiManager.setSignalLevelInPercent(1f);
		wifiBroadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION, 0);
		assertEquals("image_wifi_4", icon(tile));
		ShadowWifiManager.setSignalLevelInPercent(0f);
		wifiBroadcast(WifiManager.RSSI_CHANGED_ACTION, 0);
		assertEquals("image_wifi_1", icon(tile));

		tap(tile);
		assertFalse(wifi.isWifiEnabled());
		wifiBroadcast(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.WIFI_STATE_DISABLED);
		assertEquals("image_wifi_5", icon(tile));

		// once released the tile hears nothing more
		tile.release();
		// Enabling wifi and broadcasting it would change a listening tile's icon, so the off icon
		// staying shows release took effect.
		wifi.setWifiEnabled(true);
		wifiBroadcast(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.WIFI_STATE_ENABLED);
		assertEquals("image_wifi_5", icon(tile));
	}

	@Test
	public void mobileDataTileTogglesDataAndDropsQuickTaps() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Data starts off on the shadow telephony manager, so the tile is built showing
		// image_gprs_close.
		shadowOf(telephony).setDataEnabled(false);
		MobileDataTile tile = shown(new MobileDataTile(activity));
		assertEquals("image_gprs_close", icon(tile));

		// a tap within 1500 ms of building the tile is dropped
		tile.getImageView().performClick();
		// The guard counts from construction, so this untouched-stamp click falls inside it and
		// data stays off.
		assertFalse(telephony.isDataEnabled());

		tap(tile);
		assertTrue(telephony.isDataEnabled());
		assertEquals("image_gprs_open", icon(tile));
		tap(tile);
		assertFalse(telephony.isDataEnabled());
		assertEquals("image_gprs_close", icon(tile));
	}

	@Test
	public void lightTileSwitchesTheTorch() {
		// This tile is never attached to the activity; its taps act at once, with no delayed work.
		LightTile tile = new LightTile(app);
		assertEquals("image_light_close", icon(tile));
		tap(tile);
		// A fresh FlashlightTool reports the torch on, so the on state is shared between instances
		// and carries into the second tile below.
		assertTrue(new FlashlightTool().isOn());
		assertEquals("image_light_open", icon(tile));

		// a tile built while the light is on shows it on, and switches it off
		LightTile second = new LightTile(app);
		assertEquals("image_light_open", icon(second));
		tap(second);
		assertFalse(new FlashlightTool().isOn());
		assertEquals("image_light_close", icon(second));
	}

	@Test
	public void memoryCleanEndsOnlyOtherBackgroundAppsAndReportsFreedMemory() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// the background app comes first: had a later one been killed, it would be the last recorded
		shadowOf(am).setProcesses(Arrays.asList(process("org.example.idle", 400),
				process("org.example.shown", 100), process("com.fentalix.screensaver", 400)));
		MemoryCleanTile tile = shown(new MemoryCleanTile(activity));

		// With idle listed first, a recorded idle proves neither later entry was passed to
		// killBackgroundProcesses: not the foreground app, and not this app's own package,
		// although it is also at 400.
		tap(tile);
		assertEquals("org.example.idle", shadowOf(am).getBackgroundPackage());
		assertEquals("image_clean_ing", icon(tile));
		// taps while cleaning do nothing
		shadowOf(am).setProcesses(Arrays.asList(process("org.example.other", 400)));
		tap(tile);
		assertEquals("org.example.idle", shadowOf(am).getBackgroundPackage());

		// 1500 ms of virtual time runs the end of the clean: the toast, the normal icon and
		// cleaning back to false.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The freed amount varies, e.g. 清理了12M内存, so it is matched as a pattern and the toast is
		// printed on failure.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("清理了\\d+M内存"));
		assertEquals("image_clean", icon(tile));
		assertFalse(tile.cleaning);
	}

	@Test
	public void processCleanReportsEndedAppsAndFreedMemoryThenZeroOnQuickRepeat() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process("org.example.a", 400), process("org.example.b", 300),
				process("org.example.shown", 100)));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 100L << 20 is 100 MB (104857600 bytes), the free memory before the clean.
		memory.availMem = 100L << 20;
		shadowOf(am).setMemoryInfo(memory);
		ProcessCleanTile tile = shown(new ProcessCleanTile(activity));

		tap(tile);
		// With b recorded last and the toast's count of 2, both a (400) and b (300) were ended.
		// shown (100), listed after b, was not.
		assertEquals("org.example.b", shadowOf(am).getBackgroundPackage());
		assertEquals("image_clean_ing", icon(tile));
		// the system frees the memory of the ended apps
		memory.availMem = 105L << 20;
		shadowOf(am).setMemoryInfo(memory);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("清理应用2个 内存" + Formatter.formatFileSize(app, 5L << 20), ShadowToast.getTextOfLatestToast());
		assertEquals("image_clean", icon(tile));

		// a second clean within ten seconds reports nothing freed
		tap(tile);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// On the repeat both numbers are zero, including the memory text built from a 0 byte size.
		assertEquals("清理应用0个 内存" + Formatter.formatFileSize(app, 0), ShadowToast.getTextOfLatestToast());

		// a long press opens the list of apps
		tile.getImageView().performLongClick();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void heldProcessCleanTileOpensTheAppListWithoutCleaning() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process("org.example.a", 400)));
		ProcessCleanTile tile = shown(new ProcessCleanTile(activity));
		// The guard is stepped past as tap() does, but the press below is sent as raw touch events
		// so the long-press timer runs.
		tile.lastClickTime -= 1500L;
		shadowOf(Looper.getMainLooper()).idle();
		View image = tile.getImageView();
		// Down at time 0, then 1000 ms of virtual time, past the platform's 500 ms default
		// long-press timeout, then up at 1000 ms. The long press fires, and the up is not taken as
		// a click.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Nothing was passed to killBackgroundProcesses and the icon never left image_clean, so
		// the hold did not also clean.
		assertNull(shadowOf(am).getBackgroundPackage());
		assertEquals("image_clean", icon(tile));
	}

	@Test
	public void processCleanWithNothingToEndAsksForAMemoryClean() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Only a foreground process is listed, so the clean finds nothing to end.
		shadowOf(am).setProcesses(Arrays.asList(process("org.example.shown", 100)));
		ProcessCleanTile tile = shown(new ProcessCleanTile(activity));
		tap(tile);
		assertNull(shadowOf(am).getBackgroundPackage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The message arrives after the same 1500 ms delay as a normal report.
		assertEquals("请先清理内存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jumpTileOpensItsTarget() {
		Entry entry = new Entry();
		// The entry's intent carries the target activity's class name as an extra; the tap must
		// start that class.
		entry.getIntent().putExtra("", "com.fentalix.screensaver.view.content.activity.MainActivity");
		JumpTile tile = shown(new JumpTile(activity, entry));
		assertEquals("image_jump", icon(tile));
		tap(tile);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.fentalix.screensaver.view.content.activity.MainActivity", started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void lockScreenQuickBarHoldsTheTilesAndItsWifiTileSwitchesWifi() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		PreferenceStore store = PreferenceStore.getInstance(app);
		// The preferences and theme path are set before the lock activity is built, because setup
		// runs its onCreate with them in place.
		store.putValue("lock_pattern_switcher", Boolean.FALSE);
		store.putValue("lock_password_switcher", Boolean.FALSE);
		store.putValue("music_switcher", Boolean.TRUE);
		AppGlobals.themePath = ResourcePaths.getApplyRoutePath(app);
		ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();

		// the quick bar is pulled up from a blank spot of the lock screen
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			float y = action == MotionEvent.ACTION_DOWN ? 300 : 100;
			MotionEvent e = MotionEvent.obtain(0, 0, action, 160, y, 0);
			lock.dispatchTouchEvent(e);
			e.recycle();
		}
		// Idles 300 ms so anything the swipe posted has run before visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ViewGroup bar = (ViewGroup) lock.findViewById(ResourceLookup.getId(app, "screen_saver_layout_operation"));
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The tiles sit two levels down: the bar's first child holds the row, whose children are
		// the tiles in display order.
		ViewGroup row = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		List<Class<?>> tiles = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			tiles.add(row.getChildAt(i).getClass());
		}
		// Compared by exact class, so a substituted subclass or an extra tile fails the list
		// comparison.
		assertEquals(Arrays.asList(WifiTile.class, MobileDataTile.class, LightTile.class, MemoryCleanTile.class,
				ProcessCleanTile.class), tiles);

		WifiTile tile = (WifiTile) row.getChildAt(0);
		assertEquals("image_wifi_5", icon(tile));
		// The bar's wifi tile works like a standalone one: a tap enables wifi and shows
		// image_wifi_6.
		tap(tile);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("image_wifi_6", icon(tile));
	}
}
