/*
 * Tests the lock-home page that picks which launcher runs after unlock, and the install of the
 * plug-in that keeps the launcher table. Setup fakes two home launchers and the plug-in package in
 * Robolectric's package manager and registers the stub content provider that backs the table. The
 * manager writes that table on a background thread, so reads go through a polling helper. One test
 * runs the chooser dialog end to end. The other removes the plug-in and checks that its install
 * button copies an APK out and opens the package installer.
 */
package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.find;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RadioGroup;

import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.saver.core.ScreenStatus;
import com.fentalix.screensaver.view.content.dialog.HomeChooserDialog;
import com.fentalix.stub.LauncherStatusProvider;
import com.fentalix.view.tools.settings.view.ConfirmButton;
import com.fentalix.view.tools.settings.view.RadioButtonItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** Choosing the launcher that opens after unlock, on the lock-home page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeLauncherTest {
	/**
	 * The Robolectric application the package fakes and the content provider are registered on.
	 */
	private Application app;

	/**
	 * Installs a package and registers one of its activities as a home resolver, setting the label
	 * on both ResolveInfo and ActivityInfo so either lookup sees it.
	 */
	private void addHome(ShadowPackageManager pm, String packageName, String label) {
		ApplicationInfo appInfo = new ApplicationInfo();
		appInfo.packageName = packageName;
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = appInfo;
		pm.installPackage(packageInfo);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Home";
		info.activityInfo.applicationInfo = appInfo;
		info.nonLocalizedLabel = label;
		info.activityInfo.nonLocalizedLabel = label;
		// Both fakes are registered for the same MAIN plus HOME intent, so a home query finds
		// both.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		pm.addResolveInfoForIntent(home, info);
	}

	@Before
	public void setUp() throws Exception {
		// Clears the manager singleton so it is rebuilt against this test's context.
		java.lang.reflect.Field field = ScreenResourceManager.class.getDeclaredField("sInstance");
		field.setAccessible(true);
		field.set(null, null);
		// The application's own start-up sync runs on a thread of its own: let it end first.
		ScreenStatus.packageState = 1;
		// Gives that thread 200 ms to finish; the flag set above is reset once setup ends.
		Thread.sleep(200);
		app = RuntimeEnvironment.getApplication();
		// The stub provider is registered under the authority the manager queries, so it reads and
		// writes the launcher table through it.
		Robolectric.setupContentProvider(LauncherStatusProvider.class, "com.fentalix.screen.common");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		addHome(pm, "com.example.home.one", "Home One");
		addHome(pm, "com.example.home.two", "Home Two");
		// The plug-in that keeps the launcher table is installed.
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.fentalix.screensaverson";
		plugin.applicationInfo = new ApplicationInfo();
		plugin.applicationInfo.packageName = plugin.packageName;
		pm.installPackage(plugin);
		// Resets the flag that was set during setup, so the page under test sees state 0.
		ScreenStatus.packageState = 0;
	}

	/** Waits for the launcher table, which is written on a background thread. */
	private static String awaitStatus(ScreenResourceManager manager, String name, String expected) throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds, and stops as soon as the value
		// matches. It returns the last value read, so a timeout surfaces as an assertion showing
		// the actual value.
		for (int i = 0; i < 50 && !expected.equals(manager.queryLockStatus(name)); i++) {
			Thread.sleep(100);
		}
		return manager.queryLockStatus(name);
	}

	@Test
	public void chooseHomeLauncher() throws Exception {
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		ScreenResourceManager manager = ScreenResourceManager.getInstance(activity);
		// The page stores the launcher that answers home now.
		assertEquals("com.example.home.one", awaitStatus(manager, "home", "com.example.home.one"));
		assertEquals("Home One", awaitStatus(manager, "launcherName", "Home One"));

		activity.findViewById(com.fentalix.tool.ResourceLookup.getViewId(activity,
				"settings_home_layout_set_launcher")).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HomeChooserDialog);
		View content = dialog.getWindow().getDecorView();
		RadioGroup rows = find(content, RadioGroup.class);
		// One radio row per registered home, and the current home starts checked.
		assertEquals(2, rows.getChildCount());
		RadioButtonItem first = find(rows.getChildAt(0), RadioButtonItem.class);
		RadioButtonItem second = find(rows.getChildAt(1), RadioButtonItem.class);
		assertTrue(first.isChecked());

		// Clicking the second row moves the check, and the group never leaves both rows checked.
		rows.getChildAt(1).performClick();
		assertFalse(first.isChecked());
		assertTrue(second.isChecked());
		find(content, ConfirmButton.class).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Confirming writes the new package and its label to the table, again from a background
		// thread.
		assertEquals("com.example.home.two", awaitStatus(manager, "home", "com.example.home.two"));
		assertEquals("Home Two", awaitStatus(manager, "launcherName", "Home Two"));
	}

	@Test
	public void installThePluginFromTheAssets() {
		// Without the plug-in, the page shows its install button.
		shadowOf(app.getPackageManager()).removePackage("com.fentalix.screensaverson");
		SettingsHomeActivity activity = Robolectric.buildActivity(SettingsHomeActivity.class).setup().get();
		View install = activity.findViewById(com.fentalix.tool.ResourceLookup.getViewId(activity,
				"settings_lockhome_image_install_normal"));
		assertEquals(View.VISIBLE, install.getVisibility());

		install.performClick();
		File apk = new File(activity.getFilesDir(), "launcher.apk");
		// The click must first write a non-empty launcher.apk into the app's files directory.
		assertTrue(apk.length() > 0);
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(android.net.Uri.fromFile(apk), installer.getData());
		// The installer intent points at that file with the APK MIME type.
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}
}
