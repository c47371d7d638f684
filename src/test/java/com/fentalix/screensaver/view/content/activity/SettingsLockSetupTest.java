/*
 * Tests setting a numeric PIN and a pattern from the settings screens, and the lock screen then
 * asking for that PIN. Helpers find keyboard keys by label, because digit positions change, and
 * type a string one key per character. The PIN test goes through four activities: the switch
 * starts the PIN screen, the typed PIN is saved, and a new lock screen refuses a wrong PIN and
 * accepts the right one. The pattern test drives the callback directly, so patterns are plain
 * digit strings and no gestures are drawn.
 */
package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.find;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.view.tools.settings.view.CheckBoxModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting a PIN and a pattern, and the lock screen asking for the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLockSetupTest {
	/**
	 * Cleared and re-fetched for each test, so earlier saved PINs or patterns do not carry over.
	 */
	private PreferenceStore store;

	@Before
	public void setUp() throws Exception {
		SettingsActivityTest.resetSingleton(PreferenceStore.class);
		store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Presses the key labelled with the text; the digits are shuffled, so keys are found by label. */
	private static void press(View root, String label) {
		Button key = findKey(root, label);
		// A missing key fails with the label as the message instead of with a
		// NullPointerException.
		assertNotNull(label, key);
		key.performClick();
	}

	/**
	 * Depth-first search for the first Button whose text equals the label exactly. It returns null
	 * if there is none.
	 */
	private static Button findKey(View root, String label) {
		if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button found = findKey(((ViewGroup) root).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Each character is pressed as its own key. "2580" presses 2, 5, 8 and 0 in that order.
	 */
	private static void type(View keyboard, String digits) {
		for (char c : digits.toCharArray()) {
			press(keyboard, String.valueOf(c));
		}
	}

	@Test
	public void setPinThenLockScreenAsksForIt() {
		PasswordSettingsActivity settings = Robolectric.buildActivity(PasswordSettingsActivity.class).setup().get();
		find(settings.passwordSwitcher, CheckBoxModule.class).performClick();
		idle();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(PasswordNumberActivity.class.getName(), next.getComponent().getClassName());

		// The PIN screen gets the intent the switch sent, including the key it saves under.
		PasswordNumberActivity pin = Robolectric.buildActivity(PasswordNumberActivity.class, next).setup().get();
		PasswordKeyboard keyboard = find(pin.getWindow().getDecorView(), PasswordKeyboard.class);
		type(keyboard, "2580");
		press(keyboard, "确定");
		assertEquals("2580", store.getString("lock_password"));
		// A valid PIN saves, closes the screen and turns the switch on together.
		assertTrue(pin.isFinishing());
		assertEquals("数字密码设置成功：2580", ShadowToast.getTextOfLatestToast());
		assertTrue(store.getBoolean("lock_password_switcher"));

		// The lock screen asks for the PIN: a different one is refused, the set one is taken.
		Activity lock = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		PasswordKeyboard lockKeyboard = find(lock.getWindow().getDecorView(), PasswordKeyboard.class);
		assertNotNull(lockKeyboard);
		// After four wrong digits the lock screen shows an error toast and stays open.
		type(lockKeyboard, "1111");
		idle();
		assertEquals("密码错误，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
		// Counting toasts before the right PIN proves that entry shows no new toast at all.
		int toasts = ShadowToast.shownToastCount();
		type(lockKeyboard, "2580");
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void pinSwitchBackWithoutPinTurnsItOff() {
		PasswordSettingsActivity settings = Robolectric.buildActivity(PasswordSettingsActivity.class).setup().get();
		find(settings.passwordSwitcher, CheckBoxModule.class).performClick();
		idle();
		// The switch is stored as on as soon as it is clicked, before any PIN exists.
		assertTrue(store.getBoolean("lock_password_switcher"));
		// onResume with no PIN saved turns it back off.
		settings.onResume();
		assertFalse(store.getBoolean("lock_password_switcher"));
	}

	@Test
	public void setPatternNeedsFourPoints() {
		Intent intent = new Intent().putExtra("key", "lock_pattern");
		LockPatternSetActivity activity = Robolectric.buildActivity(LockPatternSetActivity.class, intent).setup().get();
		// Confirm starts disabled until a pattern long enough is drawn.
		assertFalse(activity.confirmButton.isEnabled());
		// Built straight around the activity, the callback takes patterns as digit strings without
		// any drawn gesture.
		LockPatternSetCallback listener = new LockPatternSetCallback(activity);

		// "123" has three points, one fewer than the minimum of four, so confirm stays disabled.
		listener.onPatternDetected("123");
		assertFalse(activity.confirmButton.isEnabled());
		assertEquals("至少连接4个点，请重试", activity.notifyText.getText().toString());

		// Starting a new pattern resets the previous attempt before the five-point one comes in.
		listener.onPatternStart();
		listener.onPatternDetected("14789");
		assertTrue(activity.confirmButton.isEnabled());
		activity.confirmButton.performClick();
		// Confirm saves the pattern under the key from the intent and closes the screen.
		assertEquals("14789", store.getString("lock_pattern"));
		assertTrue(activity.isFinishing());
	}
}
