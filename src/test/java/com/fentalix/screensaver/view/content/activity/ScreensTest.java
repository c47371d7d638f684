/*
 * Drives the app's screens through Robolectric against a StubServer: welcome and tabs, a theme
 * class with paging and promoted rows, error and retry views, search, detail download and apply,
 * the local grid with deletion, the exit dialog and the sliding panel. The RealTabs shadows in
 * @Config let the real tab classes build their views. setUp clears the app singletons, fills a
 * temporary folder with sample lists, three thumbnails and sky.zip, starts the server and records
 * the listed broadcasts. Tests build activities, click or send keys, then wait in waitUntil or
 * await, which advance the main looper's clock until the expected view state, list size or
 * broadcast appears.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.view.content.adapter.ListItemHolder;
import com.fentalix.stub.ContentRoutes;
import com.fentalix.stub.StubServer;
import com.fentalix.tool.ResourceLookup;
import com.fentalix.tool.ServerAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The first screens: start, tabs, a theme class, search, detail with download and apply, local
 * themes and the sliding panel, against the stand-in content server (sample lists in
 * src/test/resources/content; pictures and theme zips are made here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Local.class })
public class ScreensTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final List<Intent> broadcasts = new CopyOnWriteArrayList<Intent>();
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The singletons must be cleared first, so every getInstance in this test binds to this
		// test's application.
		resetSingletons();
		File root = folder.newFolder("server");
		for (String name : new String[] { "GetClass.xml", "themes.xml", "wallpapers.xml" }) {
			try (InputStream in = getClass().getResourceAsStream("/content/" + name)) {
				Files.copy(in, new File(root, name).toPath());
			}
		}
		for (String name : new String[] { "theme/sky_small.jpg", "theme/sea_small.jpg", "theme/forest_small.jpg" }) {
			File file = new File(root, name);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		// Only sky.zip exists by default; tests that download more themes write their own zips.
		writeZip(new File(root, "theme/sky.zip"));
		server = ContentRoutes.register(new StubServer(root)).start();
		app = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { EntryManager.ACTION_APK_DOWNLOAD, "screen_resource_zip_loaded", "screen_set_finish", "screen_set_err",
				"screen_resource_deleted", "screensaver_local_loaded" }) {
			filter.addAction(action);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter, Context.RECEIVER_EXPORTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startOpensTheWelcomeScreenThenTheTabs() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The assignment inside the condition captures the started intent; polling lets the
		// welcome screen start MainActivity after looper time has passed.
		waitUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("welcome_activity", next[0].getStringExtra("com.from.class"));
		assertTrue(welcome.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		TabWidget tabs = main.getTabHost().getTabWidget();
		// Four tab indicators; the checks compare the texts of the first and the last.
		assertEquals(4, tabs.getChildCount());
		assertEquals("我的锁屏", tabText(main, 0).getText().toString());
		assertEquals("最新", tabText(main, 3).getText().toString());
	}

	@Test
	@Config(qualifiers = "w540dp-h960dp")
	public void theFirstStartOnALargeScreenTurnsOnAnimationAcceleration() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(app.getSharedPreferences("about_xml", 0).getBoolean("animation_acceleration_set", false));
		assertTrue(com.fentalix.screensaver.view.content.welcome.PreferenceStore.getInstance(app).getBoolean("animation_view_acceleration"));
	}

	@Test
	public void theFirstStartAsksForEntryFeedsWithTheManifestIds() throws Exception {
		List<java.util.Map<String, String>> asked = new CopyOnWriteArrayList<java.util.Map<String, String>>();
		// Replaces the entry route with one that records each query and returns null, so no feed
		// is served.
		server.route(com.fentalix.stub.EntryRoute.PATH, (root, path, query) -> {
			asked.add(query);
			return null;
		});
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Waits until queries for both positions 777 and 999 have been seen.
		waitUntil(() -> asked.stream().anyMatch(q -> "777".equals(q.get("position"))) && asked.stream().anyMatch(q -> "999".equals(q.get("position"))));
		for (java.util.Map<String, String> query : asked) {
			// Every query carries the same id and pid.
			assertEquals("screensaver", query.get("id"));
			assertEquals("default", query.get("pid"));
		}
	}

	@Test
	public void switchesTabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, main.getTabHost().getCurrentTab());
		// RealTabs.Local records the activity it started last, which is what getCurrentActivity
		// returns.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof LSLocalActivity);

		main.getTabHost().setCurrentTab(2);
		idle(100);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof LSNetStateActivity);
		// The selected tab's text takes color_text_15, and the others take color_text_11.
		int selected = app.getResources().getColor(ResourceLookup.getColorId(app, "color_text_15"));
		int plain = app.getResources().getColor(ResourceLookup.getColorId(app, "color_text_11"));
		assertEquals(selected, tabText(main, 2).getCurrentTextColor());
		assertEquals(plain, tabText(main, 0).getCurrentTextColor());
	}

	@Test
	public void opensAClassAndSeesItsThemes() throws Exception {
		Intent intent = new Intent(app, LSClassActivity.class);
		intent.putExtra("comResourceType", "1");
		intent.putExtra("comResourceName", "Nature");
		LSClassActivity activity = Robolectric.buildActivity(LSClassActivity.class, intent).setup().get();
		// the spinner hides once the follow-up page request has ended
		waitUntil(() -> activity.adapter != null && activity.adapter.getCount() == 1 && activity.progressBar.getVisibility() == View.GONE);
		assertEquals("Nature", ((TextView) activity.findViewById(ResourceLookup.getId(app, "class_text_title"))).getText().toString());
		List themes = ScreenResourceManager.getInstance(app).getResourceList("1");
		assertEquals(2, themes.size());
		assertEquals("Blue sky", ((CommonResource) themes.get(0)).getResourceTitle());

		// a tap on the second cell of the row opens that theme's detail
		activity.onTouch(activity.resourceList, android.view.MotionEvent.obtain(0, 0, 0, activity.screenWidth / 2, 10, 0));
		activity.onItemClick(activity.resourceList, null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailBroadCast.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("com.resource.position", -1));
	}

	@Test
	public void theHotTabPagesToTheEndAndHidesTheSpinner() throws Exception {
		// The hot tab (type -3) lists all 47 generated themes.
		writeThemes(47);
		Intent intent = new Intent(app, LSClassActivity.class).putExtra("comResourceType", "-3");
		LSClassActivity activity = Robolectric.buildActivity(LSClassActivity.class, intent).setup().get();
		List themes = ScreenResourceManager.getInstance(app).getHotThemes();
		// 36 themes arrive before loading stops, two pages of 18.
		waitUntil(() -> themes.size() == 36 && !activity.loading);
		// Each round scrolls to the last row and reports an idle scroll, which asks for the next
		// page; the 11 themes left need one round, and the bound of 3 keeps a stuck load from
		// looping forever.
		for (int i = 0; i < 3 && themes.size() < 47; i++) {
			activity.resourceList.setSelection(activity.resourceList.getCount() - 1);
			activity.onScrollStateChanged(activity.resourceList, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitUntil(() -> !activity.loading);
		}
		assertEquals(47, themes.size());
		// Once nothing is left to load, the spinner is hidden.
		assertEquals(View.GONE, activity.progressBar.getVisibility());
	}

	@Test
	public void aTapBelowThePromotedRowOpensTheThemeTapped() throws Exception {
		// 9 themes fill three rows of three, and feed 999 adds an entrance row at index 1.
		writeThemes(9);
		File entries = new File(folder.getRoot(), "server/entry/999.xml");
		entries.getParentFile().mkdirs();
		Files.write(entries.toPath(), "<entries><entry title=\"Weather\" status=\"1\"><extra name=\"index\" value=\"1\"/></entry></entries>"
				.getBytes(StandardCharsets.UTF_8));
		EntryManager.getInstance(app).load("999");
		// The feed must be loaded before the activity is built, or the entrance row would be
		// missing.
		waitUntil(() -> EntryManager.getInstance(app).getEntries("999", -1) != null);

		Intent intent = new Intent(app, LSClassActivity.class).putExtra("comResourceType", "-3");
		LSClassActivity activity = Robolectric.buildActivity(LSClassActivity.class, intent).setup().get();
		// 3 theme rows plus 1 entrance row give 4.
		waitUntil(() -> activity.adapter.getCount() == 4);
		// row 1 is the entrance; the middle cell of row 2 is the fifth theme
		activity.onTouch(activity.resourceList, android.view.MotionEvent.obtain(0, 0, 0, activity.screenWidth / 2, 10, 0));
		// Row 0 holds themes 1 to 3 and row 1 is the entrance, so row 2 with a middle touch is
		// theme 5.
		activity.resourceList.performItemClick(null, 2, 2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		int position = detail.getIntExtra("com.resource.position", -1);
		assertEquals("自然风光5", ((CommonResource) ScreenResourceManager.getInstance(app).getHotThemes().get(position)).getResourceTitle());
	}

	@Test
	public void aClassShowsTheServiceErrorWhenTheServerAnswersWithAnError() throws Exception {
		// no list: the server answers 404
		server.route("/GetDownload.xml", (root, path, query) -> null);
		Intent intent = new Intent(app, LSClassActivity.class);
		intent.putExtra("comResourceType", "2");
		intent.putExtra("comResourceName", "City");
		LSClassActivity activity = Robolectric.buildActivity(LSClassActivity.class, intent).setup().get();
		// An HTTP error shows errorText and hides both the list and the retry layout.
		waitUntil(() -> activity.errorText.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.insideLayout.getVisibility());
		assertEquals(View.GONE, activity.webClosedLayout.getVisibility());
		assertEquals(0, activity.adapter.getCount());
	}

	@Test
	public void aFailedClassListOffersARetryThatLoadsIt() throws Exception {
		// With the server down and the address on a freed port, the class list fails to connect.
		server.stop();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		Intent intent = new Intent(app, LSClassActivity.class).putExtra("comResourceType", "1").putExtra("comResourceName", "Nature");
		LSClassActivity activity = Robolectric.buildActivity(LSClassActivity.class, intent).setup().get();
		// A connection failure shows webClosedLayout, the view with the refresh button.
		waitUntil(() -> activity.webClosedLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.insideLayout.getVisibility());

		// A new server on the same folder is started before the refresh is clicked.
		server = ContentRoutes.register(new StubServer(new File(folder.getRoot(), "server"))).start();
		activity.webClosedLayout.findViewById(ResourceLookup.getId(app, "content_web_refresh")).performClick();
		waitUntil(() -> activity.adapter.getCount() == 1);
		assertEquals(View.VISIBLE, activity.insideLayout.getVisibility());
		assertEquals(View.GONE, activity.webClosedLayout.getVisibility());
	}

	@Test
	public void theCombinedScreensRetryRebuildsItsList() throws Exception {
		WebsitePreviewCombain combined = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		waitUntil(() -> combined.adapter != null);
		// The old adapter is kept so the test can prove that the retry builds a new one.
		Object first = combined.adapter;
		// a reload of the groups fails: the retry view shows
		server.stop();
		// Reloading the groups while the server is down makes the combined screen show its retry
		// view.
		ScreenResourceManager.getInstance(app).requestGroupList();
		waitUntil(() -> combined.closedView.getVisibility() == View.VISIBLE);

		server = ContentRoutes.register(new StubServer(new File(folder.getRoot(), "server"))).start();
		combined.closedView.findViewById(ResourceLookup.getId(app, "content_web_refresh")).performClick();
		idle(100);
		// After the refresh the adapter is new, holds 2 items and the retry view is gone.
		assertTrue(combined.adapter != first);
		assertEquals(2, combined.adapter.getCount());
		assertEquals(View.GONE, combined.closedView.getVisibility());
	}

	@Test
	public void theExitDialogShowsAFeedEntryThatOpensTheMarket() throws Exception {
		File entries = new File(folder.getRoot(), "server/entry/30.xml");
		entries.getParentFile().mkdirs();
		// Feed 30 holds one entry naming the package that the market link must use.
		Files.write(entries.toPath(), ("<entries><entry title=\"Weather\" status=\"1\">"
				+ "<extra name=\"package\" value=\"com.example.weather\"/></entry></entries>").getBytes(StandardCharsets.UTF_8));
		EntryManager.getInstance(app).load("30");
		waitUntil(() -> EntryManager.getInstance(app).getEntries("30", -1) != null);

		Intent intent = new Intent(app, MainActivity.class).putExtra("com.from.class", "welcome_activity");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Back on MainActivity opened from the welcome screen shows the exit dialog.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(100);
		View entry = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Weather");
		assertNotNull(entry);
		((View) entry.getParent()).performClick();
		await(EntryManager.ACTION_APK_DOWNLOAD);
		Intent market = shadowOf(app).getNextStartedActivity();
		// The click broadcasts ACTION_APK_DOWNLOAD and opens a market link built from the entry's
		// package extra.
		assertEquals("market://details?id=com.example.weather", market.getDataString());
	}

	// Depth-first search of the view tree that returns the first TextView whose text equals the
	// given string, or null.
	private static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void searchesAndRefusesAnEmptyBox() throws Exception {
		SearchResourceActivity activity = Robolectric.buildActivity(SearchResourceActivity.class).setup().get();
		// Empty and blank-only input each show their own toast, and no progress dialog opens.
		activity.searchInput.setText("");
		activity.searchButton.performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		activity.searchInput.setText("   ");
		activity.searchButton.performClick();
		assertEquals("不能只输入空格", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.dialogShowing);

		activity.searchInput.setText("wave");
		activity.searchButton.performClick();
		// A real query opens the dialog, and it closes once resultAdapter has been set.
		assertTrue(activity.dialogShowing);
		waitUntil(() -> activity.resultAdapter != null);
		assertFalse(activity.dialogShowing);
		List found = ScreenResourceManager.getInstance(app).getSearchResults();
		// "wave" finds one theme here, titled Sea.
		assertEquals(1, found.size());
		assertEquals("Sea", ((CommonResource) found.get(0)).getResourceTitle());
		assertEquals(View.VISIBLE, activity.resultList.getVisibility());
	}

	@Test
	public void opensADetailDownloadsAndAppliesATheme() throws Exception {
		// The detail screen reads its theme from the manager's list by position, so the class must
		// be fetched first.
		fetchClass("1");
		Intent intent = new Intent(app, DetailBroadCast.class);
		intent.putExtra("comResourceType", "1");
		intent.putExtra("com.resource.position", 0);
		DetailBroadCast detail = Robolectric.buildActivity(DetailBroadCast.class, intent).setup().get();
		TextView title = detail.findViewById(ResourceLookup.getId(app, "sp_detail_main_text_title"));
		assertEquals("Blue sky", title.getText().toString());
		// Before a download, the status text begins with the download prompt.
		assertTrue(detail.processText.getText().toString().startsWith("点击下载"));

		detail.findViewById(ResourceLookup.getId(app, "sp_detail_main_button_download")).performClick();
		await("screen_resource_zip_loaded");
		// The browse button shows once the zip has been downloaded.
		waitUntil(() -> detail.findViewById(ResourceLookup.getId(app, "sp_detail_main_button_broswer")).getVisibility() == View.VISIBLE);
		assertEquals("downloaded", detail.getSelectedResource().isResourceCanUse());

		idle(1000);
		detail.findViewById(ResourceLookup.getId(app, "sp_detail_main_button_apply_screen")).performClick();
		await("screen_set_finish");
		// Applying stores the theme id as choose_id_screen in the like_name preferences.
		assertEquals("101", app.getSharedPreferences("like_name", 0).getString("choose_id_screen", null));
	}

	@Test
	public void aDetailShowsASizeInWholeKilobytes() throws Exception {
		File list = new File(folder.getRoot(), "server/themes.xml");
		// Rewrites the size attribute in themes.xml from "2K" to "300KB" before the list is
		// fetched.
		Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).replace("zipsize=\"2K\"", "zipsize=\"300KB\"")
				.getBytes(StandardCharsets.UTF_8));
		fetchClass("1");
		Intent intent = new Intent(app, DetailBroadCast.class).putExtra("comResourceType", "1").putExtra("com.resource.position", 0);
		DetailBroadCast detail = Robolectric.buildActivity(DetailBroadCast.class, intent).setup().get();
		// The size from the list is shown in brackets after three spaces.
		assertEquals("点击下载   (300KB)", detail.processText.getText().toString());
	}

	@Test
	public void volumeKeysPassThroughTheMainAndDetailScreens() throws Exception {
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both screens return false for volume keys, leaving them to the system.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		fetchClass("1");
		Intent intent = new Intent(app, DetailBroadCast.class).putExtra("comResourceType", "1").putExtra("com.resource.position", 0);
		DetailBroadCast detail = Robolectric.buildActivity(DetailBroadCast.class, intent).setup().get();
		assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
	}

	@Test
	public void listsAndDeletesALocalTheme() throws Exception {
		CommonResource sky = (CommonResource) fetchClass("1").get(0);
		ScreenResourceManager.getInstance(app).applyCommonResource(sky);
		await("screen_resource_zip_loaded");
		waitUntil(() -> ScreenResourceManager.getInstance(app).getLocalThemes().contains(sky));

		LSLocalActivity local = Robolectric.buildActivity(LSLocalActivity.class).setup().get();
		assertEquals(1, local.adapter.getCount());
		// A long press turns on delete mode and returns true.
		assertTrue(local.onItemLongClick(null, null, 0, 0));
		// A row built by the adapter carries a ListItemHolder tag whose delete button is clicked
		// directly.
		View item = local.adapter.getView(0, null, null);
		((ListItemHolder) item.getTag()).deleteButton.performClick();
		await("screen_resource_deleted");
		// The local list is checked only after the looper has run past the deleted broadcast.
		idle(100);
		assertEquals(0, ScreenResourceManager.getInstance(app).getLocalThemes().size());
		assertFalse(new File(sky.getResourcePath()).exists());
	}

	@Test
	public void afterADeleteTheLocalGridKeepsTheInUseMarkAndLongPressDelete() throws Exception {
		// forest.zip is written so that both themes of class 1 can be downloaded.
		writeZip(new File(folder.getRoot(), "server/theme/forest.zip"));
		List themes = fetchClass("1");
		for (Object theme : themes) {
			ScreenResourceManager.getInstance(app).applyCommonResource((CommonResource) theme);
		}
		waitUntil(() -> ScreenResourceManager.getInstance(app).getLocalThemes().size() == 2);
		// Marks theme 101 as the one in use, so its cell should show usingMark.
		app.getSharedPreferences("like_name", 0).edit().putString("choose_id_screen", "101").commit();

		LSLocalActivity local = Robolectric.buildActivity(LSLocalActivity.class).setup().get();
		android.widget.GridView grid = local.findViewById(ResourceLookup.getId(app, "pro_gd"));
		local.onItemLongClick(grid, null, 0, 0);
		// The grid index is looked up in the local list, since download order need not match list
		// order.
		int forest = ScreenResourceManager.getInstance(app).getLocalThemes().indexOf(themes.get(1));
		((ListItemHolder) grid.getAdapter().getView(forest, null, grid).getTag()).deleteButton.performClick();
		waitUntil(() -> ScreenResourceManager.getInstance(app).getLocalThemes().size() == 1);

		ListItemHolder sky = (ListItemHolder) grid.getAdapter().getView(0, null, grid).getTag();
		// After the delete, the remaining theme still shows its in-use mark.
		assertEquals(View.VISIBLE, sky.usingMark.getVisibility());
		// A second long press shows the delete button again on the rebuilt grid.
		local.onItemLongClick(grid, null, 0, 0);
		sky = (ListItemHolder) grid.getAdapter().getView(0, null, grid).getTag();
		assertEquals(View.VISIBLE, sky.deleteButton.getVisibility());
	}

	@Test
	public void opensAndClosesTheSlidingPanel() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View show = main.findViewById(ResourceLookup.getId(app, "main_layout_show"));
		View operation = main.findViewById(ResourceLookup.getId(app, "main_layout_operation"));
		// The operation panel starts hidden behind the main view.
		assertEquals(View.INVISIBLE, operation.getVisibility());

		main.findViewById(ResourceLookup.getId(app, "tabview_image_settings")).performClick();
		idle(400);
		assertEquals(View.VISIBLE, operation.getVisibility());
		// After the 400 ms slide the panel is visible and the main view has moved right.
		assertTrue(show.getTranslationX() > 0);

		// back closes the open panel instead of leaving
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(400);
		assertEquals(0f, show.getTranslationX(), 0f);
		assertEquals(View.INVISIBLE, operation.getVisibility());
		// The first back only closes the panel, and the second one finishes the activity.
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** count themes in three classes in place of the sample list, named 自然风光1 and on */
	private void writeThemes(int count) throws Exception {
		// Theme i gets id 200+i, class i%3+1 and download count 100-i; for i=5 that is id 205,
		// class 3, 95 downloads; every theme shares sky_small.jpg and a zip named t plus i.
		StringBuilder xml = new StringBuilder("<packs>\n");
		for (int i = 1; i <= count; i++) {
			xml.append("<pack id=\"").append(200 + i).append("\" classId=\"").append(i % 3 + 1).append("\" name=\"自然风光").append(i)
					.append("\" extend=\"0000\" samallimgpath=\"theme/sky_small.jpg\" pointspay=\"0\" rated=\"3\" bgType=\"0\" download=\"")
					.append(100 - i).append("\" alike=\"0\" zipName=\"t").append(i).append(".zip\" introduction=\"\"/>\n");
		}
		Files.write(new File(folder.getRoot(), "server/themes.xml").toPath(), xml.append("</packs>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private TextView tabText(MainActivity main, int index) {
		// The text view inside one tab's indicator, found by its resource id.
		return main.getTabHost().getTabWidget().getChildAt(index).findViewById(ResourceLookup.getId(app, "tab_indicator_text"));
	}

	private List fetchClass(String classId) throws Exception {
		ScreenResourceManager manager = ScreenResourceManager.getInstance(app);
		// A one-element array lets the callback set a flag that the polling lambda reads.
		boolean[] done = new boolean[1];
		manager.requestResourcesByType(classId, 1, 18, new com.fentalix.screensaver.controler.callback.GroupSelectCallback() {
			public void onLoadStart() {
			}

			public void onLoadFinish() {
				done[0] = true;
			}
		});
		waitUntil(() -> done[0]);
		return manager.getResourceList(classId);
	}

	/** clears the app's singletons, which would keep the last test's application */
	private static void resetSingletons() throws Exception {
		// Classes are looked up by name, so those from other packages need no import.
		for (String name : new String[] { "com.fentalix.screensaver.controler.content.ScreenResourceManager",
				"com.fentalix.screensaver.controler.content.ResourceStore",
				"com.fentalix.screensaver.controler.content.ResourceManager",
				"com.fentalix.controler.tools.entry.EntryManager", "com.fentalix.controler.tools.action.ActionLauncher",
				"com.fentalix.da.wrapper.DaEngine", "com.fentalix.da.wrapper.DaSwitcher" }) {
			Class<?> type = Class.forName(name);
			for (Field field : type.getDeclaredFields()) {
				// Only static fields of the class's own type, the instance holders, are cleared.
				if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	private void await(String action) throws InterruptedException {
		// Matches any broadcast of this action received so far in the test, whatever its id.
		waitUntil(() -> broadcasts.stream().anyMatch(i -> action.equals(i.getAction())));
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Each of up to 400 rounds advances the looper clock 50 ms and sleeps 20 ms, so a wait
		// spans at most 20 s of looper time and 8 s of real sleep.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** a theme pack with its layout files and the secret matching its key */
	private static void writeZip(File file) throws Exception {
		// Unlike the pack in ContentJobsTest, this one always includes secret.xml with key "blue".
		file.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("modules.xml"));
			zip.write("<sub code_version=\"1\"></sub>".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("rects.xml"));
			zip.write("<rects></rects>".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("secret.xml"));
			zip.write("<sub><secretword key=\"blue\"/></sub>".getBytes(StandardCharsets.UTF_8));
		}
	}
}
