/*
 * Drives the about, help and feedback screens through Robolectric and checks what each visible
 * control does. Each test builds its activity fresh, clicks real views found by resource name, and
 * reads back the side effects: shared preferences, started intents, toasts, the clipboard, or
 * requests that reached a local stub server. The setup clears two singletons, so state cached by
 * an earlier test cannot leak in. The feedback test is the only one that crosses threads. Its
 * request is answered off the main thread, so it hands results back through a blocking queue.
 */
package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.find;
import static com.fentalix.screensaver.view.content.activity.SettingsActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.stub.StubServer;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.view.tools.feedback.FeedbackItemView;

import org.junit.Before;
import org.junit.Test;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The about, help and feedback screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutHelpFeedbackTest {

	/**
	 * Views are looked up by their resource name at run time, so these tests need no generated id
	 * constants.
	 */
	private static View view(android.app.Activity activity, String name) {
		return activity.findViewById(ResourceLookup.getViewId(activity, name));
	}

	@Before
	public void setUp() throws Exception {
		// Clearing the static instance makes the next lookup build a launcher bound to this test's
		// context instead of an earlier one.
		SettingsActivityTest.resetSingleton(ActionLauncher.class);
		// a switch left on by an earlier test hides the rating entry
		SettingsActivityTest.resetSingleton(com.fentalix.da.wrapper.DaSwitcher.class);
	}

	@Test
	public void aboutShowsVersionAndClearsNewMarkOnInstallShare() {
		AboutProject about = Robolectric.buildActivity(AboutProject.class).setup().get();
		assertEquals("1.0", ((TextView) view(about, "about_text_project_version_values")).getText().toString());
		assertEquals("分享安装包", ((TextView) view(about, "about_text_share_install_apk")).getText().toString());
		View mark = view(about, "about_image_share_install_new");
		assertEquals(View.VISIBLE, mark.getVisibility());

		view(about, "about_layout_share_install_apk").performClick();
		assertEquals(View.GONE, mark.getVisibility());
		// Clicking the install share also stores 1 under this key in the named preference file,
		// and that stored value is what the second activity reads.
		assertEquals(1, about.getSharedPreferences("about_xml", 0).getInt("about_install", -1));
		// The click must also start an activity, whatever it is; only its presence is checked
		// here.
		assertNotNull(shadowOf(about).getNextStartedActivity());

		// Seen once, the mark stays hidden the next time.
		AboutProject again = Robolectric.buildActivity(AboutProject.class).setup().get();
		// A second, separate activity reads the stored flag at setup, which proves the hidden mark
		// comes from preferences and not from in-memory state.
		assertEquals(View.GONE, view(again, "about_image_share_install_new").getVisibility());
	}

	@Test
	public void aboutSharesTheAppWithFriends() {
		AboutProject about = Robolectric.buildActivity(AboutProject.class).setup().get();
		view(about, "about_layout_share_micro_channel").performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在用这款锁屏，推荐给你！", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutRatingOpensTheStorePageOrSaysNoStoreIsThere() {
		AboutProject about = Robolectric.buildActivity(AboutProject.class).setup().get();
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent
		// nothing resolves. The screen must therefore handle that case itself for the toast to
		// appear.
		shadowOf(about.getApplication()).checkActivities(true);
		View rate = view(about, "about_layout_share_evaluate");
		rate.performClick();
		assertEquals("没有可打开的应用市场", ShadowToast.getTextOfLatestToast());
		// Nothing is recorded as started when no store resolves the intent.
		assertNull(shadowOf(about).getNextStartedActivity());

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fentalix.screensaver"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.store";
		info.activityInfo.name = "com.example.store.Details";
		// Registering one resolver for the market URI makes the same click succeed on the second
		// try.
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(store, info);
		rate.performClick();
		Intent started = shadowOf(about).getNextStartedActivity();
		// filterEquals compares action, data, type, component and categories but not extras or
		// flags, so the flag is checked separately.
		assertTrue(store.filterEquals(started));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void helpListsQuestionsOneOpenAtATimeAndCopiesQq() {
		HelpProject help = Robolectric.buildActivity(HelpProject.class).setup().get();
		// Group 1 is the second question, because groups are counted from zero.
		assertEquals(3, help.adapter.getGroupCount());
		assertEquals("如何设置密码？", help.adapter.getGroup(1));
		assertEquals("在“密码设置”中打开“图案密码”或“数字密码”。\n按提示设置后即可使用。", help.adapter.getChild(1, 0));

		help.expandableList.expandGroup(0);
		help.expandableList.expandGroup(2);
		// Opening group 2 must have collapsed group 0, because the list keeps at most one group
		// expanded.
		assertFalse(help.expandableList.isGroupExpanded(0));
		assertTrue(help.expandableList.isGroupExpanded(2));

		view(help, "help_layout_qq_commniucation").performClick();
		ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
		// The click puts a fixed text on the primary clip, and item 0 of that clip is what gets
		// pasted.
		assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void sendFeedbackTextAndRefuseAnEmptyOne() throws Exception {
		// The stub server calls the route on its own thread, so a thread-safe queue carries the
		// posted content back to the test.
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		StubServer server = new StubServer(new File(".")).route("/feedback.html", new StubServer.Route() {
			@Override
			public byte[] answer(File root, String path, Map<String, String> query) {
				// The route records only the content query parameter and answers with a fixed
				// body.
				received.add(query.get("content"));
				return "ok".getBytes();
			}
		}).start();
		try {
			FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
			ListView list = (ListView) view(feedback, "feedback_list_feedback");
			// The first adapter row is the open message being written. The text box and the button
			// are the first of their types found inside it.
			FeedbackItemView item = (FeedbackItemView) list.getAdapter().getView(0, null, list);
			EditText input = find(item, EditText.class);
			Button submit = find(item, Button.class);

			// Spaces alone count as empty, so no request is sent and the list keeps its single
			// row.
			input.setText("  ");
			submit.performClick();
			idle();
			assertEquals("请先输入反馈内容", ShadowToast.getTextOfLatestToast());
			assertEquals(1, list.getAdapter().getCount());

			input.setText("锁屏很好用");
			submit.performClick();
			idle();
			assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
			// Waits up to ten seconds for the request to arrive. The test then fails with null
			// instead of hanging.
			assertEquals("锁屏很好用", received.poll(10, TimeUnit.SECONDS));
			// Exactly one request reached the server, so the refused blank message was never sent.
			assertTrue(received.isEmpty());
			// The sent message now shows as text, with a new empty message below it.
			assertEquals(2, list.getAdapter().getCount());
			View sent = list.getAdapter().getView(0, null, list);
			// A sent row is read-only, so its view tree holds no text box at all.
			assertEquals(null, find(sent, EditText.class));
			assertEquals("锁屏很好用", find(sent, TextView.class).getText().toString());
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			server.stop();
		}
	}
}
