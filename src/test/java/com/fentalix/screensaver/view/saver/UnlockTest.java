/*
 * Robolectric tests of the lock on ScreenSaverActivity. Each test stores a lock setting in
 * PreferenceStore, builds the activity, and feeds it synthetic touches or key clicks through the
 * touch, slide and idle helpers of LockScreenTest. A correct entry shows as isLocked() turning
 * false and the task being moved to the back; a wrong entry leaves isLocked() true. setUp turns
 * every switch off first, so each test turns on only the lock it checks.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.AppGlobals;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.core.GlobalScreenApplication;
import com.fentalix.screensaver.view.tools.LockPatternModuleSaver;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.SlidingPanel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Unlocking by the saved pattern and by the saved PIN; a wrong one keeps the phone locked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalScreenApplication.class)
public class UnlockTest {
	private Application app;
	private PreferenceStore store;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		store = PreferenceStore.getInstance(app);
		// All three switches start off, so each test enables only the lock or feature it
		// exercises.
		store.putValue("lock_pattern_switcher", Boolean.FALSE);
		store.putValue("lock_password_switcher", Boolean.FALSE);
		store.putValue("music_switcher", Boolean.FALSE);
		// The theme path is set here because every test builds its activity after setUp has run.
		AppGlobals.themePath = ResourcePaths.getApplyRoutePath(app);
	}

	/**
	 * Draws through the cells of a 300 x 300 pattern view, numbered 1 to 9 row by row.
	 */
	private static void drawPattern(LockPatternModuleSaver view, String cells) {
		// The view is measured and laid out at exactly 300 x 300, so each of the nine cells is a
		// 100-pixel square and the coordinates below land on cell centres.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		for (int i = 0; i < cells.length(); i++) {
			// A character maps to a cell index from 0 to 8. For example, '7' gives 6, which puts x
			// at 6 % 3 * 100 + 50 = 50 and y at 6 / 3 * 100 + 50 = 250, the centre of the
			// bottom-left cell.
			int cell = cells.charAt(i) - '1';
			// Only the first cell gets ACTION_DOWN and the rest get ACTION_MOVE, so the whole
			// string is drawn as one gesture.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			LockScreenTest.touch(view, action, cell % 3 * 100 + 50, cell / 3 * 100 + 50);
		}
		int last = cells.charAt(cells.length() - 1) - '1';
		// The gesture ends with ACTION_UP on the last cell. The idle call then runs the posted
		// work, so the check's result is in place before the caller asserts.
		LockScreenTest.touch(view, MotionEvent.ACTION_UP, last % 3 * 100 + 50, last / 3 * 100 + 50);
		LockScreenTest.idle();
	}

	@Test
	public void savedPatternUnlocksAndWrongOneDoesNot() {
		store.putValue("lock_pattern_switcher", Boolean.TRUE);
		store.putValue("lock_pattern", "14789");
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		LockPatternModuleSaver pattern = (LockPatternModuleSaver) activity.findViewById(ResourceLookup
				.getId(activity, "pattern_keyboard_keyboard"));
		TextView hint = (TextView) activity.findViewById(ResourceLookup.getId(activity,
				"pattern_keyboard_text"));

		// The screen is slid by 430 pixels first; with the pattern switch on, the phone still
		// stays locked and waits for the pattern.
		LockScreenTest.slide(activity, 430);
		assertTrue(activity.isLocked());

		// "1478" is one cell short of the saved "14789", so it is rejected and the hint shows the
		// error text.
		drawPattern(pattern, "1478");
		assertTrue(activity.isLocked());
		assertEquals("\u5BC6\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u65B0\u7ED8\u5236", hint.getText().toString());

		drawPattern(pattern, "14789");
		assertFalse(activity.isLocked());
		// A correct pattern moves the task to the back instead of only clearing the lock flag.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	/**
	 * Searches the children depth-first for a Button whose text equals the label, descending into
	 * nested groups. It returns the first match, or null when no button in the tree has that
	 * label.
	 */
	private static Button key(ViewGroup group, String label) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
				return (Button) child;
			}
			if (child instanceof ViewGroup) {
				Button b = key((ViewGroup) child, label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static void type(PasswordKeyboard keyboard, String digits) {
		for (int i = 0; i < digits.length(); i++) {
			// Each character is clicked as its own single-character key, in order.
			key(keyboard, digits.substring(i, i + 1)).performClick();
		}
		LockScreenTest.idle();
	}

	@Test
	public void savedPinUnlocksAndWrongOneDoesNot() {
		store.putValue("lock_password_switcher", Boolean.TRUE);
		store.putValue("lock_password", "2468");
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		ViewGroup panel = (ViewGroup) activity.findViewById(ResourceLookup.getId(activity,
				"screen_saver_layout_password"));
		// The keyboard is taken as the first child of the password panel.
		PasswordKeyboard keyboard = (PasswordKeyboard) panel.getChildAt(0);

		// "1357" has the same length as the saved "2468", so only the digits differ.
		type(keyboard, "1357");
		assertTrue(activity.isLocked());

		type(keyboard, "2468");
		assertFalse(activity.isLocked());
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void appOpenedFromTheOpenQuickBarAsksForThePattern() {
		store.putValue("lock_pattern_switcher", Boolean.TRUE);
		store.putValue("lock_pattern", "14789");
		store.putValue("music_switcher", Boolean.TRUE);
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		// the quick bar is pulled up, and its process clean tile long-pressed for the list of apps
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// At x 160, the touch goes down at y 300, then moves and lifts at y 100: a 200-pixel
			// upward swipe.
			LockScreenTest.touch(activity.getWindow().getDecorView(), action, 160, action == MotionEvent.ACTION_DOWN ? 300 : 100);
		}
		// 300 ms of main-looper time lets the quick bar finish opening before its views are looked
		// up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ViewGroup bar = (ViewGroup) activity.findViewById(ResourceLookup.getId(activity, "screen_saver_layout_operation"));
		// The row is the first child of the bar's first child; the tile's clickable view is the
		// first child of the row's fifth child.
		ViewGroup row = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		((ViewGroup) row.getChildAt(4)).getChildAt(0).performLongClick();
		// 1000 ms lets the long press take effect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// With a pattern set, opening an app opens the password panel instead of unlocking, so
		// isLocked() stays true.
		assertEquals(SlidingPanel.STATE_OPEN, activity.passwordPanel.getState());
		assertTrue(activity.isLocked());
	}
}
