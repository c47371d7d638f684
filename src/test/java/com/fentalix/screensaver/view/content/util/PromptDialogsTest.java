/*
 * Robolectric tests of FileCache.checkLoadAndShowDialog and FileCache.openFileStream. The dialog
 * tests seed the "about_xml" and "normalLoadCheck" preference files and call
 * checkLoadAndShowDialog. They take the shown AlertDialog from ShadowAlertDialog, click its
 * negative button and idle the main looper before reading the preferences back. The last test
 * writes a one-byte file into a temporary folder and reads it through a cache built with the
 * no-argument constructor.
 */
package com.fentalix.screensaver.view.content.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void ratePromptShowsOnTheSeventhOpenAndLaterMovesTheCountOn() {
		// With "nomorecheck" set, the load-error check is off, so only the open count in
		// "about_xml" decides what shows.
		activity.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE).edit().putBoolean("nomorecheck", true).commit();
		SharedPreferences about = activity.getSharedPreferences("about_xml", Context.MODE_PRIVATE);
		about.edit().putInt("open_screensaver_time", 6).commit();
		FileCache.checkLoadAndShowDialog(activity);
		// A count of 6 shows nothing; the count of 7 in the next step does.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		about.edit().putInt("open_screensaver_time", 7).commit();
		FileCache.checkLoadAndShowDialog(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the work posted by the click, so the dismissal and the stored count can be
		// seen.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Cancelling moves the count on from 7 to 8.
		assertEquals(8, about.getInt("open_screensaver_time", 0));
	}

	@Test
	public void loadErrorPromptRemembersNoMoreShowWhenTicked() {
		SharedPreferences check = activity.getSharedPreferences("normalLoadCheck", Context.MODE_PRIVATE);
		check.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).putLong("apptime", 1000).putLong("weltime", 1500).commit();
		FileCache.checkLoadAndShowDialog(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Showing the prompt resets "welloadnum" from 3 to 1.
		assertEquals(1, check.getInt("welloadnum", 0));

		// Cancelling without the tick leaves the check on.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(check.getBoolean("nomorecheck", false));

		// Both counts are set back to 3 because the first prompt reset "welloadnum".
		check.edit().putInt("welloadnum", 3).putInt("apploadnum", 3).commit();
		FileCache.checkLoadAndShowDialog(activity);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The tick box is found by walking the dialog's window views and taking the first
		// CheckBox.
		CheckBox noMore = findCheckBox(dialog.getWindow().getDecorView());
		noMore.setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertTrue(check.getBoolean("nomorecheck", false));
	}

	@Test
	public void aCacheMadeWithoutARootIndexesItsFolderOnFirstUse() throws Exception {
		File dir = Files.createTempDirectory("cache").toFile();
		Files.write(new File(dir, "a.png").toPath(), new byte[] { 7 });
		// The folder path ends with "/" and the name is looked up inside it; the cache was built
		// without a root, so it has to index that folder on this call.
		InputStream in = new FileCache().openFileStream("a.png", dir.getPath() + "/");
		// Reading back 7, the single byte written, shows the right file was opened.
		assertEquals(7, in.read());
		in.close();
	}

	/**
	 * Depth-first search: returns the view itself if it is a CheckBox, otherwise the first one
	 * found among its children in order, or null if the tree has none.
	 */
	private static CheckBox findCheckBox(android.view.View view) {
		if (view instanceof CheckBox) {
			return (CheckBox) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				CheckBox found = findCheckBox(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
