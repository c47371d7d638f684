/*
 * Robolectric tests of the lock screen running under GlobalScreenApplication. Each test starts
 * from the default slide theme with the screen switch on. The tests then drive the app the way the
 * system and the user do: screen-off broadcasts, touches dispatched to the layout, clicks on
 * SettingsActivity rows, and theme files written under AppGlobals.themePath before a new
 * ScreenSaverActivity is built. Results come from the started activity, the window flags, the
 * window manager's views and the texts the legacy shadow canvas records while a layout draws.
 * idle() or idleFor advances the main looper so posted work and animations run.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.content.activity.SettingsActivity;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.core.GlobalScreenApplication;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The lock screen with the default theme: shown on screen off, laid out and animated, left by the
 * slide, and the theme preview; the settings rows that change the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalScreenApplication.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LockScreenTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Lets the code read phone state, which the call-state tests set through TelephonyManager.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		PreferenceStore store = PreferenceStore.getInstance(app);
		// Pattern lock, password lock and music are off and the screen switch is on, so every test
		// starts from the plain slide lock that follows screen off.
		store.putValue("lock_pattern_switcher", Boolean.FALSE);
		store.putValue("lock_password_switcher", Boolean.FALSE);
		store.putValue("music_switcher", Boolean.FALSE);
		store.putValue("screen_switcher", Boolean.TRUE);
		// Theme files written under this folder are what a newly built lock screen loads.
		AppGlobals.themePath = ResourcePaths.getApplyRoutePath(app);
	}

	/**
	 * Runs everything queued on the main looper, so broadcasts and posted work finish before an
	 * assert.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the activity the screen-off broadcast started, or null when none was started.
	 */
	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffStartsLockScreenOnlyWhilePhoneIsIdle() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(
				TelephonyManager.CALL_STATE_RINGING);
		// While the phone rings, screen off starts nothing.
		assertNull(screenOff());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(
				TelephonyManager.CALL_STATE_IDLE);
		Intent started = screenOff();
		// Once the phone is idle, screen off starts ScreenSaverActivity.
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void screenSwitchDecidesWhetherScreenOffIsFollowed() {
		PreferenceStore.getInstance(app).setBoolean("screen_switcher", false);
		// The switch change is let through before the screen-off broadcast.
		idle();
		assertNull(screenOff());

		PreferenceStore.getInstance(app).setBoolean("screen_switcher", true);
		idle();
		assertEquals(ScreenSaverActivity.class.getName(), screenOff().getComponent().getClassName());
	}

	/**
	 * Draws the view onto a 480 x 800 bitmap and returns each drawn text, in order, with its
	 * position; the class's LEGACY graphics mode is what gives ShadowCanvas this history.
	 */
	static List<ShadowCanvas.TextHistoryEvent> draw(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i));
		}
		return texts;
	}

	/**
	 * Returns the first event whose text equals the given one exactly, or null.
	 */
	static ShadowCanvas.TextHistoryEvent find(List<ShadowCanvas.TextHistoryEvent> texts, String text) {
		for (ShadowCanvas.TextHistoryEvent e : texts) {
			if (e.text.equals(text)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The current time in the given pattern, in the default locale and zone.
	 */
	private String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	@Test
	public void lockScreenShowsTimeDateBatteryAndAnimates() {
		// A sticky battery broadcast of 80 out of 100 is what the lock screen shows as "80%".
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(
				BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		String time = now(DateFormat.is24HourFormat(app) ? "HH:mm" : "hh:mm");
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		View layout = activity.getScreenSaverLayout();
		assertTrue(layout instanceof SSLayout);

		List<ShadowCanvas.TextHistoryEvent> texts = draw(layout);
		String shownTime = now(DateFormat.is24HourFormat(app) ? "HH:mm" : "hh:mm");
		// The time is taken before building and again after drawing, so the test still passes if a
		// minute turns over in between.
		assertTrue(find(texts, time) != null || find(texts, shownTime) != null);
		assertTrue(find(texts, now("yyyy-MM-dd")) != null);
		assertTrue(find(texts, "80%") != null);

		float hintX = find(texts, ">>>").x;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// After 400 ms of looper time the ">>>" hint is drawn at least half a pixel away from
		// where it was, showing that it animates.
		assertNotEquals(hintX, find(draw(layout), ">>>").x, 0.5f);
	}

	/**
	 * Down time and event time are the same, and the event is recycled after dispatch.
	 */
	static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Drags the default theme's handle (rects for 480 x 800) from the left to x (theme units).
	 */
	static void slide(BaseScreenActivity activity, int toX) {
		View layout = activity.getScreenSaverLayout();
		// Theme coordinates are for 480 x 800 and are scaled to the screen: on a 320-wide screen
		// sx is 0.667, so the start at x 60 lands at 40 px.
		float sx = layout.getResources().getDisplayMetrics().widthPixels / 480f;
		float sy = layout.getResources().getDisplayMetrics().heightPixels / 800f;
		// Press at 60, 680, pass through the middle at 240, then move to toX and lift there;
		// idling lets the unlock work run.
		touch(layout, MotionEvent.ACTION_DOWN, 60 * sx, 680 * sy);
		touch(layout, MotionEvent.ACTION_MOVE, 240 * sx, 680 * sy);
		touch(layout, MotionEvent.ACTION_MOVE, toX * sx, 680 * sy);
		touch(layout, MotionEvent.ACTION_UP, toX * sx, 680 * sy);
		idle();
	}

	@Test
	public void slideToTheEndUnlocksAndShortSlideDoesNot() {
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();

		slide(activity, 240);
		// Stopping at 240 keeps the screen locked and the task in front.
		assertTrue(activity.isLocked());
		assertFalse(shadowOf(activity).isTaskMovedToBack());

		// At 430 the slide reaches the end, so the screen unlocks and the task goes to the back.
		slide(activity, 430);
		assertFalse(activity.isLocked());
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void themeOfEarlierFormatShowsItemsAnimatesAndSlideFinishes() throws Exception {
		String root = AppGlobals.themePath;
		// code_version 6 selects the earlier format, laid out as a ScreenSaverLayout with one
		// child per item; the unlock item carries an always-run time animation.
		write(new File(root, "modules.xml"), "<modules><sub code_version=\"6\" />"
				+ "<clock text_color=\"#FFFFFFFF\" show_x=\"40\" show_y=\"140\" show_width=\"400\" show_height=\"120\" />"
				+ "<data_number_solar show_x=\"40\" show_y=\"290\" show_width=\"400\" show_height=\"40\" />"
				+ "<battery_text show_x=\"40\" show_y=\"400\" show_width=\"400\" show_height=\"32\" />"
				+ "<unlock show_x=\"20\" show_y=\"640\" show_width=\"80\" show_height=\"80\">"
				+ "<anim_control><always_run_anim><time_anim change_target=\"5\" target_value=\"100\" multiple=\"5\""
				+ " method=\"0\" repeat_times=\"-1\" repeat_method=\"-1\" /></always_run_anim></anim_control>"
				+ "</unlock></modules>");
		// The press at 60, 680 falls in the down rect, 0 to 120 across and 620 to 740 down, and
		// the release at 430 falls in the up rect, 380 to 480 across.
		write(new File(root, "rects.xml"), "<rects><rect name=\"unlock\"><down_rect tx=\"0\" ty=\"620\" bx=\"120\" by=\"740\" />"
				+ "<up_rect tx=\"380\" ty=\"620\" bx=\"480\" by=\"740\" operation=\"0\" id=\"right\" /></rect></rects>");
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(
				BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		String time = now(DateFormat.is24HourFormat(app) ? "HH:mm" : "hh:mm");
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) activity.getScreenSaverLayout();
		assertTrue(layout instanceof ScreenSaverLayout);

		List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<>();
		// In this format each item is its own child view, so the items are drawn one by one.
		for (int i = 0; i < layout.getChildCount(); i++) {
			texts.addAll(draw(layout.getChildAt(i)));
		}
		String shownTime = now(DateFormat.is24HourFormat(app) ? "HH:mm" : "hh:mm");
		assertTrue(find(texts, time) != null || find(texts, shownTime) != null);
		assertTrue(find(texts, now("yyyy-MM-dd")) != null);
		assertTrue(find(texts, "80%") != null);
		// Index 3 is the unlock item, which comes fourth after clock, date and battery in
		// modules.xml.
		View unlock = layout.getChildAt(3);
		float alpha = unlock.getAlpha();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Its alpha changes within 100 ms of looper time, showing that the animation runs.
		assertNotEquals(alpha, unlock.getAlpha(), 0.01f);

		slide(activity, 430);
		// In this format a finished slide ends the activity itself.
		assertTrue(activity.isFinishing());
	}

	/**
	 * Counts the views the shadow window manager holds, the key overlay among them.
	 */
	private static int windows(Activity activity) {
		return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews().size();
	}

	@Test
	public void settingsChangeHeardOnAnotherThreadReshowsTheKeyOverlayOnTheMainThread() throws Exception {
		// Overlay permission is granted so the lock screen can add its key overlay window.
		ShadowSettings.setCanDrawOverlays(true);
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		idle();
		int shown = windows(activity);
		// The settings change is notified from a thread other than the main one.
		Thread binder = new Thread(new Runnable() {
			@Override
			public void run() {
				app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
			}
		});
		binder.start();
		binder.join();
		// Nothing changes on the worker thread; the reaction waits for the main looper.
		assertEquals(shown, windows(activity));
		idle();
		// Idling removes the overlay, leaving one view fewer, and 300 ms later it is added back.
		assertEquals(shown - 1, windows(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(shown, windows(activity));
	}

	@Test
	public void accelerationSwitchDecidesHardwareDrawingOfLockWindow() {
		// Only the hardware-acceleration bit of the window flags is compared.
		int flag = android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		PreferenceStore.getInstance(app).setBoolean("animation_view_acceleration", false);
		ScreenSaverActivity off = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		// With "animation_view_acceleration" off the bit is clear; with it on, the bit is set.
		assertEquals(0, off.getWindow().getAttributes().flags & flag);

		PreferenceStore.getInstance(app).setBoolean("animation_view_acceleration", true);
		ScreenSaverActivity on = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		assertEquals(flag, on.getWindow().getAttributes().flags & flag);
	}

	/** Clicks the check box of the settings screen's row, as the user does. */
	static void clickRow(Activity settings, String row) {
		((ViewGroup) settings.findViewById(ResourceLookup.getViewId(settings, row))).getChildAt(1).performClick();
		// Idling lets the setting change apply before the next lock screen is built.
		idle();
	}

	@Test
	public void closeScreenRowDecidesWhetherTheLockWindowDismissesTheSystemLock() {
		int dismiss = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		int show = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// From its start state, one click turns the row off, and the window then keeps
		// FLAG_SHOW_WHEN_LOCKED but not FLAG_DISMISS_KEYGUARD.
		clickRow(settings, "setting_close_screen");
		int off = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get().getWindow().getAttributes().flags;
		assertEquals(show, off & (show | dismiss));

		clickRow(settings, "setting_close_screen");
		int on = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get().getWindow().getAttributes().flags;
		// A second click turns the row back on, and both flags are set.
		assertEquals(show | dismiss, on & (show | dismiss));
	}

	/** A call log or inbox of that many matching rows. */
	private static BaseCursor rows(final int count) {
		// Only getCount and close are given, so the cursor has no real rows.
		return new BaseCursor() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public void close() {
			}
		};
	}

	/** The texts that a new lock screen draws, of either layout format. */
	private List<String> lockTexts() {
		// A new activity is built on each call, so it loads the modules.xml written just before.
		View layout = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get().getScreenSaverLayout();
		List<ShadowCanvas.TextHistoryEvent> events = new ArrayList<>();
		// Earlier-format layouts draw their items as child views, while the other format draws in
		// one pass.
		if (layout instanceof ScreenSaverLayout) {
			for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
				events.addAll(draw(((ViewGroup) layout).getChildAt(i)));
			}
		} else {
			events.addAll(draw(layout));
		}
		List<String> texts = new ArrayList<>();
		for (ShadowCanvas.TextHistoryEvent e : events) {
			texts.add(e.text);
		}
		return texts;
	}

	@Test
	public void phoneMessageRowDecidesWhetherCallAndSmsCountsShow() throws Exception {
		// The call log answers with 2 rows and the SMS inbox with 3.
		shadowOf(app.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, rows(2));
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), rows(3));
		String root = AppGlobals.themePath;
		// The text attributes are shared by the format 7 items, and the item attributes by the
		// bare items of format 6.
		String text = " x=\"0\" y=\"0\" width=\"200\" height=\"40\" fonts=\"null\" gravity=\"1\" color=\"#FFFFFFFF\" ";
		String item = " text_color=\"#FFFFFFFF\" show_x=\"0\" show_y=\"0\" show_width=\"200\" show_height=\"40\" />";
		write(new File(root, "call_group/missed/modules.xml"), "<modules><text" + text + "text=\"missed\" /></modules>");
		write(new File(root, "sms_group/new/modules.xml"), "<modules><text" + text + "text=\"new\" /></modules>");
		write(new File(root, "rects.xml"), "<rects><rect name=\"unlock\" /></rects>");
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The row starts on, so the first click turns it off and the second turns it back on,
		// matching on in each pass.
		for (boolean on : new boolean[] { false, true }) {
			clickRow(settings, "setting_phone_message");
			write(new File(root, "modules.xml"), "<modules><sub code_version=\"7\" /><call" + text
					+ "format=\"c%d\" /><sms" + text + "format=\"s%d\" /><call_group /><sms_group /></modules>");
			List<String> shown = lockTexts();
			for (String count : new String[] { "c2", "s3", "missed", "new" }) {
				// Each expected text serves as its own assertion message.
				assertEquals(count, on, shown.contains(count));
			}
			// the items of the earlier format
			write(new File(root, "modules.xml"), "<modules><sub code_version=\"6\" /><call" + item + "<sms" + item
					+ "</modules>");
			shown = lockTexts();
			// The earlier format shows the bare counts "2" and "3".
			assertEquals("2", on, shown.contains("2"));
			assertEquals("3", on, shown.contains("3"));
		}
	}

	@Test
	public void labelOfAnIconTextStartsAtItsPlace() throws Exception {
		String root = AppGlobals.themePath;
		write(new File(root, "modules.xml"), "<modules><sub code_version=\"7\" /><text_image x=\"240\" y=\"0\""
				+ " width=\"200\" height=\"40\" fonts=\"null\" gravity=\"0\" color=\"#FFFFFFFF\" text=\"label\" /></modules>");
		write(new File(root, "rects.xml"), "<rects><rect name=\"unlock\" /></rects>");
		View layout = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get().getScreenSaverLayout();
		// x 240 in the 480-unit theme is half the screen's width, so the label starts there,
		// within a pixel.
		assertEquals(layout.getResources().getDisplayMetrics().widthPixels / 2f, find(draw(layout), "label").x, 1f);
	}

	@Test
	public void themePreviewShowsBrowsedThemeAndEndsWhenLeft() {
		String browse = ResourcePaths.getBrowseRoutePath(app);
		// The theme assets are copied into the browse folder, which is the one the preview shows.
		PasswordLockView.copyAssets(app, browse + "/", "");

		org.robolectric.android.controller.ActivityController<ScreenPreviewActivity> controller =
				Robolectric.buildActivity(ScreenPreviewActivity.class).setup();
		ScreenPreviewActivity preview = controller.get();
		assertTrue(preview.getScreenSaverLayout() instanceof SSLayout);
		// The preview draws today's date.
		assertTrue(find(draw(preview.getScreenSaverLayout()), now("yyyy-MM-dd")) != null);

		controller.pause();
		// Pausing the preview finishes it.
		assertTrue(preview.isFinishing());
	}
}
