/*
 * Drives SetWallpaperActivity under Robolectric against a StubServer, then checks what reaches the
 * shadow WallpaperManager, the list, toasts and preferences. The server serves a wallpapers.xml
 * list and small solid-colour pictures from a temporary folder. setUp builds those files, clears
 * the static singleton fields of three manager classes and starts the server, and tearDown stops
 * it if it is still running. Background work is awaited with waitUntil, which idles the main
 * looper and polls a condition. clickItem sends a touch on one half of a row before the item
 * click, so a test can choose which of the row's two wallpapers is meant.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.fentalix.controler.tools.entry.BitmapLoader;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ResourceStore;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.stub.ContentRoutes;
import com.fentalix.stub.StubServer;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing and setting a wallpaper in SetWallpaperActivity: from the stand-in content server's
 * list, and from a picture of the phone's gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
	/**
	 * Each test gets a fresh directory, deleted afterwards, so files written by one test never
	 * reach the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File root;
	/**
	 * Null between stopServer and the next startServer; tearDown checks for that.
	 */
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		root = folder.newFolder("server");
		// The list comes from the test classpath; if it is missing, in is null and Files.copy
		// throws, failing setUp.
		try (InputStream in = getClass().getResourceAsStream("/content/wallpapers.xml")) {
			Files.copy(in, new File(root, "wallpapers.xml").toPath());
		}
		// Each wallpaper has a full picture and an _s picture in the same colour, so whichever
		// file the activity fetches, the pixel checks see one colour: w1 red, w2 blue.
		writePicture(new File(root, "wp/w1.jpg"), Color.RED);
		writePicture(new File(root, "wp/w1_s.jpg"), Color.RED);
		writePicture(new File(root, "wp/w2.jpg"), Color.BLUE);
		writePicture(new File(root, "wp/w2_s.jpg"), Color.BLUE);
		app = RuntimeEnvironment.getApplication();
		// the managers are app-wide singletons: each test starts as a freshly started app
		for (Class<?> type : new Class<?>[] { ScreenResourceManager.class, ResourceStore.class, ResourceManager.class }) {
			// Only fields whose declared type is the class itself are cleared, and set with a null
			// target, which works for static fields only.
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// Started last so that every file written above is already there to serve.
		startServer();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private void startServer() throws Exception {
		// Routes are registered before start, and start returns the running server.
		server = ContentRoutes.register(new StubServer(root)).start();
	}

	/** Stops the server; the app asks on loopback, where nothing answers now. */
	private void stopServer() {
		server.stop();
		server = null;
	}

	@Test
	public void listsServerWallpapersAndSetsTheChosenOne() throws Exception {
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		// The first page arrives in the background, so the list only turns visible after some
		// looper idling.
		waitUntil(() -> activity.resourceList.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(2, ScreenResourceManager.getInstance(app).getWallpapers().size());
		// the fixed first row and one row holding both wallpapers
		assertEquals(2, activity.adapter.getCount());

		// the right half of the second row is the second wallpaper
		clickItem(activity, 1, true);
		// The selection is named after the small picture, and undownloaded means the full picture
		// is still to be fetched when Set is pressed.
		assertEquals("w2_s", activity.selectedItem.getName());
		assertEquals("undownloaded", activity.selectedItem.getDownloadStatus());

		activity.findViewById(ResourceLookup.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		// The dialog is up at once on click, before the download has finished.
		assertTrue(activity.dialog.isShowing());
		Bitmap wallpaper = waitForSystemWallpaper();
		// Pixel (2, 2) lies inside the 8x8 picture; blue is w2's colour.
		assertEquals(Color.BLUE, wallpaper.getPixel(2, 2));
		assertFalse(activity.dialog.isShowing());
		assertFalse(activity.dialogShowing);
		waitUntil(() -> string("toast_set_wallpaper_success").equals(ShadowToast.getTextOfLatestToast()));
		// the first row now previews the wallpaper in use
		assertEquals(Color.BLUE, activity.previewBitmap.getPixel(2, 2));
	}

	@Test
	public void setsAPictureFromTheGallery() throws Exception {
		// offline: only the local list is shown
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network the activity fetches nothing, so the list is visible right after
		// setup and has no loading footer.
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.resourceList.getVisibility());
		assertEquals(0, activity.resourceList.getFooterViewsCount());
		ShadowActivity shadow = shadowOf(activity);

		// left half of the first row: the gallery, then the crop of the picture picked there
		clickItem(activity, 0, false);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's content URI is returned as the gallery's result, which makes the
		// activity start the crop.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop must write to the app's own picture path.
		assertEquals(ResourcePaths.getMyselfPicturePath(app), output.getPath());
		// The test writes the cropped output itself, in green, before returning the crop result.
		writePicture(new File(output.getPath()), Color.GREEN);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// "-1" is what the activity stores as the chosen id once its own picture is chosen.
		assertEquals("-1", activity.prefs.getString("internal_choose_id", null));

		activity.findViewById(ResourceLookup.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		assertEquals(Color.GREEN, waitForSystemWallpaper().getPixel(2, 2));
		// Setting it also copies the picture to the wallpaper file path.
		assertEquals(Color.GREEN, BitmapLoader.loadBitmap(ResourcePaths.getWallpaperFilePath(app), -1, -1).getPixel(2, 2));
	}

	@Test
	public void settingTheWallpaperInUseKeepsIt() throws Exception {
		// A green file at the wallpaper path before start makes it the wallpaper in use.
		writePicture(new File(ResourcePaths.getWallpaperFilePath(app)), Color.GREEN);
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		waitUntil(() -> activity.resourceList.getVisibility() == View.VISIBLE);

		// Nothing is clicked, so the default choice is what gets set.
		activity.findViewById(ResourceLookup.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		assertEquals(Color.GREEN, waitForSystemWallpaper().getPixel(2, 2));
		assertEquals(Color.GREEN, BitmapLoader.loadBitmap(ResourcePaths.getWallpaperFilePath(app), -1, -1).getPixel(2, 2));
	}

	@Test
	public void reselectingTheWallpaperInUseAfterAServerPickSetsIt() throws Exception {
		writePicture(new File(ResourcePaths.getWallpaperFilePath(app)), Color.GREEN);
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		waitUntil(() -> activity.resourceList.getVisibility() == View.VISIBLE);
		// Picks w2 on the right of row 1, then the right half of the fixed first row, which goes
		// back to the wallpaper in use.
		clickItem(activity, 1, true);
		clickItem(activity, 0, true);

		activity.findViewById(ResourceLookup.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		assertEquals(Color.GREEN, waitForSystemWallpaper().getPixel(2, 2));
	}

	@Test
	public void cancelledCropKeepsTheCurrentWallpaperChosen() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		clickItem(activity, 0, false);
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop is cancelled with no result data.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// No chosen id is stored when the crop is cancelled.
		assertNull(activity.prefs.getString("internal_choose_id", null));
	}

	@Test
	public void nextPageIsAskedForAtTheEndUntilThereIsNoMore() throws Exception {
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		waitUntil(() -> activity.resourceList.getVisibility() == View.VISIBLE);
		assertFalse(activity.loading);
		// One footer while more pages may follow.
		assertEquals(1, activity.resourceList.getFooterViewsCount());

		// An idle scroll state asks for the next page, so pageIndex goes from 1 to 2.
		activity.onScrollStateChanged(activity.resourceList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, activity.pageIndex);
		// The server has only one page: the footer goes, a toast says so, and the count stays at
		// 2.
		waitUntil(() -> activity.resourceList.getFooterViewsCount() == 0);
		assertEquals(string("toast_resource_hasnot_resource"), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ScreenResourceManager.getInstance(app).getWallpapers().size());
	}

	@Test
	public void failedFirstPageShowsTheRetryPanelAndRetryLoadsIt() throws Exception {
		// Stopped before the activity starts, so the first page request fails.
		stopServer();
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		waitUntil(() -> activity.webSocketView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.resourceList.getVisibility());
		// pageIndex stays 0 because no page loaded.
		assertEquals(0, activity.pageIndex);
		assertFalse(activity.loading);

		startServer();
		// The activity reloads the first page when this broadcast is sent.
		app.sendBroadcast(new Intent("screen_web_socket_refresh"));
		waitUntil(() -> activity.resourceList.getVisibility() == View.VISIBLE);
		assertEquals(1, activity.pageIndex);
		assertEquals(View.GONE, activity.webSocketView.getVisibility());
		assertEquals(2, activity.adapter.getCount());
	}

	@Test
	public void failedWallpaperDownloadLeavesTheSystemWallpaper() throws Exception {
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		waitUntil(() -> activity.resourceList.getVisibility() == View.VISIBLE);
		// The left half of row 1 is w1.
		clickItem(activity, 1, false);
		assertEquals("w1_s", activity.selectedItem.getName());
		// Stopped after selection, so only the full picture's download fails.
		stopServer();
		activity.findViewById(ResourceLookup.getViewId(activity, "set_wallpaper_btn_set")).performClick();
		waitUntil(() -> !activity.dialogShowing);
		assertEquals(string("toast_download_wallpaper_fail"), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.dialog.isShowing());
		// No system wallpaper has been set.
		assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	/** Touches the list on the left or right half, as a finger does, then clicks the row. */
	private static void clickItem(SetWallpaperActivity activity, int position, boolean right) {
		// A right touch lands at three quarters of the width, for example 360 for a width of 480,
		// and a left touch lands at x 2; y 10 is near the top.
		float x = right ? activity.resourceList.getWidth() * 3 / 4f : 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0);
		activity.resourceList.dispatchTouchEvent(down);
		// The event goes back to the pool once dispatched.
		down.recycle();
		// No row view is passed; the position doubles as the row id.
		activity.resourceList.performItemClick(null, position, position);
	}

	private Bitmap waitForSystemWallpaper() throws InterruptedException {
		WallpaperManager manager = WallpaperManager.getInstance(app);
		waitUntil(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
		return shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	private String string(String name) {
		// The id is looked up by name, so the text matches the app's own resources.
		return app.getString(ResourceLookup.getStringId(app, name));
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds with 20 ms sleeps, about 10 seconds, before the test fails.
		for (int i = 0; i < 500; i++) {
			// Runs tasks posted to the main thread, such as results from background loads, before
			// each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static void writePicture(File file, int color) throws Exception {
		// Creates missing parents such as wp/ or the app's wallpaper folder.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the colour survives exactly even in files named .jpg.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
