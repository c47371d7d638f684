/*
 * Robolectric test of InternalWPView's check icon. Taps go through onTouch or through a click on
 * checkIcon. After each setWallpaper call, the test reads back the check state, the latest toast
 * and the stored wallpaper path.
 */
package com.fentalix.screensaver.view.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.tool.ResourceLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The "set the theme's wallpaper too" card of a theme's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalWPViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void checkIconTogglesAndASetWallpaperResetsIt() {
		InternalWPView card = new InternalWPView(app, null);
		// A card given a wallpaper starts unchecked.
		card.setWallpaper(true, "/themes/sky/wallpaper.jpg");
		assertFalse(card.isChecked());

		// a tap near the icon (within 30dp right of it) clicks it; one far off does not
		assertTrue(card.onTouch(card, touch(10f)));
		assertTrue(card.isChecked());
		assertEquals(string("toast_use_internal_wallpaper"), ShadowToast.getTextOfLatestToast());
		// 31 dp plus one pixel lies past the icon's reach; at density 1.0 that is x = 32, and the
		// touch is refused with the state unchanged.
		assertFalse(card.onTouch(card, touch(app.getResources().getDisplayMetrics().density * 31 + 1)));
		assertTrue(card.isChecked());
		card.checkIcon.performClick();
		assertFalse(card.isChecked());
		assertEquals(string("toast_cancel_internal_wallpaper"), ShadowToast.getTextOfLatestToast());

		card.checkIcon.performClick();
		card.setWallpaper(true, "/themes/sea/wallpaper.jpg");
		assertFalse(card.isChecked());
		// Setting a new wallpaper clears a ticked icon and replaces the path.
		assertEquals("/themes/sea/wallpaper.jpg", card.getWallpaperPath());

		// a theme without its own wallpaper: no icon, nothing to check
		card.setWallpaper(false, null);
		assertEquals(View.GONE, card.checkIcon.getVisibility());
		assertEquals("-1", card.getWallpaperPath());
		assertFalse(card.onTouch(card, touch(10f)));
		// Even with selected forced on, a card without a wallpaper never reads as checked.
		card.selected = true;
		assertFalse(card.isChecked());
	}

	/**
	 * An ACTION_DOWN at x and y = 5, with down time and event time both set to now.
	 */
	private static MotionEvent touch(float x) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5f, 0);
	}

	private String string(String name) {
		return app.getString(ResourceLookup.getStringId(app, name));
	}
}
