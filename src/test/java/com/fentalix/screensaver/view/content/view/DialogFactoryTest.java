/*
 * Robolectric tests of DialogFactory's exit-and-share dialog and wait dialog, and of
 * WebDisconnectView's two buttons. Each button is found by the text of a named string resource,
 * searched for in the dialog's window views, and then clicked. Results are read from the dialog's
 * showing state, the activity's finishing state, and the intents and broadcasts Robolectric
 * records.
 */
package com.fentalix.screensaver.view.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.tool.ResourceLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Resolves the string resource named textName through ResourceLookup and returns the Button
	 * showing exactly that text, or null.
	 */
	private Button button(Dialog dialog, String textName) {
		return findButton(dialog.getWindow().getDecorView(), activity.getString(ResourceLookup.getStringId(activity, textName)));
	}

	/**
	 * Depth-first over the view tree, where the first match wins; a null result makes the caller's
	 * performClick throw, which fails the test.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void exitShareDialogCancelKeepsTheScreenAndExitFinishesIt() {
		TextView ad = new TextView(activity);
		DialogFactory.showShareDialog(activity, ad, "http://example.invalid/share");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A non-null ad view is put into the dialog, so it gains a parent.
		assertNotNull(ad.getParent());

		button(dialog, "dialog_share_cancel").performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog but leaves the activity running.
		assertFalse(activity.isFinishing());

		// A null ad view is also accepted.
		DialogFactory.showShareDialog(activity, null, "http://example.invalid/share");
		dialog = ShadowDialog.getLatestDialog();
		button(dialog, "dialog_share_exit").performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitShareDialogShareSendsTheUrlAndFinishes() {
		DialogFactory.showShareDialog(activity, null, "http://example.invalid/share");
		button(ShadowDialog.getLatestDialog(), "dialog_share_share").performClick();

		// Share starts a chooser wrapping an ACTION_SEND intent; the text only has to end with the
		// URL, so words may come before it.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://example.invalid/share"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void waitDialogHoldsTitleAboveContentAndCannotBeCancelled() {
		TextView title = new TextView(activity);
		TextView content = new TextView(activity);
		Dialog dialog = DialogFactory.createDialog(activity, title, content);
		dialog.show();

		// The dialog puts both views under one parent, with the title at index 0 above the content
		// at index 1.
		ViewGroup root = (ViewGroup) title.getParent();
		assertEquals(0, root.indexOfChild(title));
		assertEquals(1, root.indexOfChild(content));
		// Back does not dismiss the dialog.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void offlinePanelRefreshAsksForReloadAndSettingsOpensNetworkSettings() {
		WebDisconnectView view = new WebDisconnectView(activity);
		view.findViewById(ResourceLookup.getViewId(activity, "content_web_refresh")).performClick();
		java.util.List<android.content.Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// Only the latest broadcast is checked, since others may have been sent before it.
		assertEquals("screen_web_not_refresh", sent.get(sent.size() - 1).getAction());

		// The settings button opens the system's wireless settings.
		view.findViewById(ResourceLookup.getViewId(activity, "content_web_settings")).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
	}
}
