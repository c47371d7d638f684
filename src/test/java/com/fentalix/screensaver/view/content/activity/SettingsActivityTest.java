/*
 * Tests the main settings screen and provides the shared helpers the other settings tests import:
 * a reflective singleton reset, a depth-first view search by type, and a main-looper drain. Each
 * test starts from a cleared preference store and builds a new SettingsActivity. It then clicks a
 * row or switch, drains the looper so posted work runs, and checks the stored preferences, the
 * registered receivers, dialogs or started intents. Two tests go further and build the next
 * activity from the captured intent, following the flow one more screen.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.core.GlobalScreenApplication;
import com.fentalix.stub.StubServer;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.settings.layout.RadioGroupDialog;
import com.fentalix.view.tools.settings.view.CheckBoxModule;
import com.fentalix.view.tools.settings.view.ConfirmButton;
import com.fentalix.view.tools.settings.view.RadioButtonItem;
import com.fentalix.view.tools.settings.view.TextViewSummary;
import com.fentalix.weathersdk.AddCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;

/** The settings screen: switches, the choice dialog, the lock switches and the rows that open screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/** Singletons keep the context of the test before; each test starts from a fresh store. */
	static void resetSingleton(Class type) throws Exception {
		// Only a static field named exactly "instance" can be cleared. A class without one throws
		// NoSuchFieldException and fails the test's setup.
		Field field = type.getDeclaredField("instance");
		field.setAccessible(true);
		// A null target is allowed because the field is static.
		field.set(null, null);
	}

	/**
	 * Depth-first, pre-order search that returns the first view of the type, counting the root
	 * itself, or null if none matches. For example, a row whose first child holds the check box
	 * returns that box before any later sibling is visited.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void idle() {
		// Runs every task already queued on the main looper. Posted clicks, dialog dismissals and
		// receiver changes are then complete before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PreferenceStore store;

	@Before
	public void setUp() throws Exception {
		resetSingleton(PreferenceStore.class);
		// Taken after the reset, so the store tests read is the same one the activity under test
		// will get.
		store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Finds the receiver by simple class name and returns the filter of the first match. If none
	 * is registered it returns null, and the caller's hasAction call then fails with a
	 * NullPointerException.
	 */
	private static IntentFilter screenReceiverFilter() {
		Application app = RuntimeEnvironment.getApplication();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver().getClass().getSimpleName().equals("GlobalScreenReceiver")) {
				return wrapper.getIntentFilter();
			}
		}
		return null;
	}

	/**
	 * Runs under the screen application class, whose start-up leaves a receiver with a screen-off
	 * action registered, as the first assertion requires.
	 */
	@Test
	@Config(application = GlobalScreenApplication.class)
	public void screenSwitchTurnsTheScreenReceiverOffAndOn() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBoxModule box = find(activity.screensaverSwitcher, CheckBoxModule.class);
		assertTrue(box.isChecked());
		assertTrue(screenReceiverFilter().hasAction(Intent.ACTION_SCREEN_OFF));

		box.performClick();
		idle();
		// Turning the switch off keeps a registered receiver, but with only the refresh action in
		// its filter.
		assertFalse(store.getBoolean("screen_switcher"));
		IntentFilter filter = screenReceiverFilter();
		assertFalse(filter.hasAction(Intent.ACTION_SCREEN_OFF));
		assertTrue(filter.hasAction("action_settings_refresh"));
		assertEquals("已关闭", find(activity.screensaverSwitcher, TextViewSummary.class).getText().toString());

		box.performClick();
		idle();
		assertTrue(store.getBoolean("screen_switcher"));
		// Turning it back on brings back both screen actions.
		assertTrue(screenReceiverFilter().hasAction(Intent.ACTION_SCREEN_OFF));
		assertTrue(screenReceiverFilter().hasAction(Intent.ACTION_SCREEN_ON));
	}

	@Test
	public void choiceDialogSavesOnlyOnConfirm() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.unlockAnimSwitcher.performClick();
		RadioGroupDialog dialog = (RadioGroupDialog) ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		// The option view with id 2 stands for the stored value 2, as the next asserts show.
		content.findViewById(2).performClick();
		find(content, ConfirmButton.class).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, store.getInt("unlock_anim"));
		assertEquals("当前：滑出", find(activity.unlockAnimSwitcher, TextViewSummary.class).getText().toString());

		// Choosing and then leaving the dialog without confirming changes nothing.
		activity.unlockAnimSwitcher.performClick();
		RadioGroupDialog second = (RadioGroupDialog) ShadowDialog.getLatestDialog();
		// Reopening shows the saved choice checked, so the dialog is seeded from the store.
		assertTrue(((RadioButtonItem) second.getWindow().getDecorView().findViewById(2)).isChecked());
		second.getWindow().getDecorView().findViewById(0).performClick();
		// Cancelling skips the confirm button, so the changed selection must not reach the store.
		second.cancel();
		idle();
		assertEquals(2, store.getInt("unlock_anim"));
	}

	@Test
	public void weatherCityRowOpensTheWeatherScreenWhoseButtonPicksTheCity() throws Exception {
		// An empty temporary directory is served, so the weather screen starts with no files to
		// read from it.
		StubServer server = new StubServer(Files.createTempDirectory("weather").toFile()).start();
		try {
			SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			activity.weatherCity.performClick();
			// This row goes straight to another screen, with no dialog in between.
			assertNull(ShadowDialog.getLatestDialog());
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(com.fentalix.weathersdk.MainActivity.class.getName(), next.getComponent().getClassName());

			// Building with the captured intent gives the weather screen the same extras the
			// settings screen sent.
			Activity weather = Robolectric.buildActivity(com.fentalix.weathersdk.MainActivity.class, next)
					.setup().get();
			weather.findViewById(ResourceLookup.getViewId(weather, "button1")).performClick();
			assertEquals(AddCityActivity.class.getName(),
					shadowOf(weather).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void patternSwitchWithoutPatternAsksForOneAndTurnsPasswordOff() {
		// A PIN that is already on lets the test check that turning the pattern on switches the
		// PIN off.
		store.setString("lock_password", "1234");
		store.setBoolean("lock_password_switcher", true);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Drains work posted during setup, so the click below sees the screen fully initialised.
		idle();
		find(activity.lockPatternSwitcher, CheckBoxModule.class).performClick();
		idle();

		assertFalse(store.getBoolean("lock_password_switcher"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LockPatternSetActivity.class.getName(), next.getComponent().getClassName());
		// The extra names the preference key the pattern screen will save under.
		assertEquals("lock_pattern", next.getStringExtra("key"));

		// Back from the pattern screen without saving one: the switch goes off again.
		activity.onResume();
		assertFalse(store.getBoolean("lock_pattern_switcher"));
	}

	@Test
	public void rowsOpenTheirScreens() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.lockHomeSwitcher.performClick();
		// Each row starts its own activity. getNextStartedActivity removes the intent it returns,
		// so the next call sees the second start.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsHomeActivity.class.getName(), next.getComponent().getClassName());
		activity.lockPasswordSetting.performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PasswordNumberActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lock_password", next.getStringExtra("key"));
	}
}
