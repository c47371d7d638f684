/*
 * Robolectric test that ToastHelper keeps one Toast: a second showToast call updates the shown
 * toast's text instead of making a new one.
 */
package com.fentalix.screensaver.view.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

	@Test
	public void secondMessageReusesTheShownToast() {
		Application app = RuntimeEnvironment.getApplication();
		ToastHelper helper = new ToastHelper();
		helper.showToast(app, "first", Toast.LENGTH_SHORT);
		Toast shown = ShadowToast.getLatestToast();
		helper.showToast(app, "second", Toast.LENGTH_LONG);

		assertSame(shown, ShadowToast.getLatestToast());
		assertEquals("second", ShadowToast.getTextOfLatestToast());
		// The duration stays LENGTH_SHORT from the first call; the second call's LENGTH_LONG is
		// not applied.
		assertEquals(Toast.LENGTH_SHORT, shown.getDuration());
	}
}
