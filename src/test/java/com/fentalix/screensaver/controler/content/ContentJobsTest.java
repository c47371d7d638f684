/*
 * Runs ScreenResourceManager's class list, paging, search, download, apply, delete, like,
 * wallpaper and saved-state jobs against a StubServer serving a temporary folder, and checks each
 * result through the manager's lists and the broadcasts it sends. setUp fills the folder with
 * sample XML lists, generated JPEGs and two theme zips, starts the server, registers a receiver
 * that collects every action in ACTIONS, and builds a fresh manager. Each test calls a manager
 * method, then blocks in await or waitUntil, which pump the Robolectric main looper and poll until
 * the expected broadcast or state appears. fetchClass and download chain these waits, so a later
 * step starts only after the earlier job has finished.
 */
package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import com.fentalix.stub.ContentRoutes;
import com.fentalix.stub.StubServer;
import com.fentalix.tool.ServerAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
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

/**
 * The theme and wallpaper jobs through ScreenResourceManager against the stand-in content server
 * (sample data in src/test/resources/content; pictures and theme zips are made here).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
	/**
	 * Every broadcast action the receiver listens for; an action left out here never reaches
	 * broadcasts, so an await on it would time out.
	 */
	private static final String[] ACTIONS = { "screen_group_loaded", "server_err", "download_err",
			"screen_resource_nomore", "screen_resource_zip_loaded", "screen_set_finish", "screen_set_err",
			"screen_resource_deleted", "local_screen_err_deleted", "screen_wallpaper_loaded",
			"screen_alike_end", "screen_alike_err", "screensaver_local_loaded", "back_replace_err" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Copy-on-write, so await can iterate it without a concurrent-modification failure even if a
	 * broadcast is added while the loop runs; intents from earlier steps of the same test stay in
	 * it.
	 */
	private final List<Intent> broadcasts = new CopyOnWriteArrayList<Intent>();
	/**
	 * The server's document root; tests delete or read files under it to steer what the server
	 * answers.
	 */
	private File root;
	private StubServer server;
	private Application app;
	/**
	 * Replaced by restart() wherever a test needs the state that a freshly started app would have.
	 */
	private ScreenResourceManager manager;

	/** Counts the list callbacks. */
	static class Loaded implements GroupSelectCallback {
		/**
		 * Volatile, so the test thread's polling sees increments made by whichever thread runs the
		 * callbacks.
		 */
		volatile int started;
		volatile int finished;

		public void onLoadStart() {
			started++;
		}

		public void onLoadFinish() {
			finished++;
		}
	}

	@Before
	public void setUp() throws Exception {
		root = folder.newFolder("server");
		// getResourceAsStream gives null for a missing resource, and Files.copy then throws, so a
		// missing sample file fails setUp at once.
		for (String name : new String[] { "GetClass.xml", "themes.xml", "wallpapers.xml" }) {
			try (InputStream in = getClass().getResourceAsStream("/content/" + name)) {
				Files.copy(in, new File(root, name).toPath());
			}
		}
		for (String name : new String[] { "theme/sky_small.jpg", "wp/w1.jpg", "wp/w1_s.jpg" }) {
			writePicture(new File(root, name));
		}
		// sky.zip carries secret "blue", which the apply test later finds counted as a keyword;
		// sea.zip has no secret.xml, and that theme is the one whose apply must fail.
		writeZip(new File(root, "theme/sky.zip"), "blue");
		writeZip(new File(root, "theme/sea.zip"), null);
		// Routes are registered before start, so the first request is already served by them.
		server = ContentRoutes.register(new StubServer(root)).start();
		app = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter, Context.RECEIVER_EXPORTED);
		// Clears the cached singletons, so no lists from an earlier test leak into this one.
		manager = restart();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void fetchesThemeClassesAndAPageOfThemes() throws Exception {
		// The groups come from GetClass.xml: two of them, the first named Nature.
		manager.requestGroupList();
		await("screen_group_loaded", null);
		assertEquals(2, manager.getGroups().size());
		assertEquals("Nature", ((ScreenGroup) manager.getGroups().get(0)).getTypeName());

		List themes = fetchClass("1");
		assertEquals(2, themes.size());
		CommonResource sky = (CommonResource) themes.get(0);
		assertEquals("Blue sky", sky.getResourceTitle());
		assertEquals("sky_159dfecdd073a9c0", sky.getResourceKey());
		// isResourceCanUse returns a state string, not a boolean; it reads "undownloaded" until
		// the zip has been fetched.
		assertEquals("undownloaded", sky.isResourceCanUse());
		// The download URL is the server's address joined with the zip path from the list.
		assertEquals(server.getAddress() + "/theme/sky.zip", sky.getResource());
		// extend "1011": fixed wallpaper, no header change, moving and static background
		assertTrue(sky.getInnerWallpaper());
		assertFalse(sky.getHeaderChange());
		assertTrue(sky.getStaticBg());
		assertTrue(((CommonResource) themes.get(1)).getIsAD());

		// the class has one page only: the next one reports no more, and the callback stays quiet
		Loaded next = new Loaded();
		// Page 2 with 18 per page; class 1 has only 2 themes, so that page is empty.
		manager.requestResourcesByType("1", 2, 18, next);
		// The nomore broadcast carries the class id in its "value" extra.
		assertEquals("1", await("screen_resource_nomore", null).getStringExtra("value"));
		assertEquals(0, next.started);
		// The empty page leaves the two themes of page 1 in place rather than clearing the list.
		assertEquals(2, manager.getResourceList("1").size());
	}

	@Test
	public void searchesThemesByWords() throws Exception {
		Loaded loaded = new Loaded();
		// blanks between and around words become the commas the server splits on
		manager.requestResourcesByName(1, 18, "  wave   tree ", loaded);
		waitUntil(() -> loaded.finished == 1);
		assertEquals(2, manager.getSearchResults().size());
		// Hits come back in this order: 102 for the first word, then 103.
		assertEquals("102", ((CommonResource) manager.getSearchResults().get(0)).getResourceId());
		assertEquals("103", ((CommonResource) manager.getSearchResults().get(1)).getResourceId());

		manager.requestResourcesByName(1, 18, "desert", new Loaded());
		// A search with no hits also ends in screen_resource_nomore; its value is -11 here, not a
		// class id.
		assertEquals("-11", await("screen_resource_nomore", null).getStringExtra("value"));
	}

	@Test
	public void downloadedThemeIsListedAsLocal() throws Exception {
		CommonResource sky = download("1", "101");
		assertTrue(new File(sky.getResourcePath()).isFile());
		// A description file is written beside the zip; after a restart it is where the title and
		// key are read from.
		assertTrue(new File(ResourcePaths.getDescriptionPath(sky, app)).isFile());

		// after a restart the theme is found on disk again, with what its description keeps
		manager = restart();
		manager.loadAssetThemes(app);
		await("screensaver_local_loaded", null);
		// The test waits for both the broadcast and the list, so the checks never run before the
		// list is filled.
		waitUntil(() -> manager.getLocalThemes().size() == 1);
		CommonResource local = (CommonResource) manager.getLocalThemes().get(0);
		assertEquals("101", local.getResourceId());
		assertEquals("Blue sky", local.getResourceTitle());
		assertEquals("sky_159dfecdd073a9c0", local.getResourceKey());
		assertEquals("downloaded", local.isResourceCanUse());
	}

	@Test
	public void appliesADownloadedTheme() throws Exception {
		CommonResource sky = download("1", "101");
		// Applies the theme with no background and the two other arguments null and false.
		manager.setWallpaperResource(sky, null, null, false, app);
		await("screen_set_finish", "101");
		// The applied theme is unpacked under this path.
		String applied = ResourcePaths.getApplyRoutePath(app);
		assertTrue(new File(applied, "modules.xml").isFile());
		// This is the ResourceManager of the resource package, not the one in this package; it
		// reads modules.xml from the applied theme.
		InputStream modules = com.fentalix.screensaver.controler.resource.ResourceManager.getInstance().openStream("modules.xml", null);
		assertNotNull(modules);
		modules.close();
		// The key "blue" from sky.zip's secret.xml is counted once in the "keywords" preferences.
		assertEquals(1, app.getSharedPreferences("keywords", 0).getInt("blue", 0));

		// a pack whose secret does not match its key is refused and its files are cleared
		CommonResource sea = download("2", "102");
		manager.setWallpaperResource(sea, null, null, false, app);
		await("screen_set_err", "102");
		assertFalse(new File(applied, "modules.xml").exists());
	}

	@Test
	public void themeClassesComeBackFromASavedState() throws Exception {
		manager.requestGroupList();
		await("screen_group_loaded", null);
		ScreenGroup nature = (ScreenGroup) manager.getGroups().get(0);
		// A non-default flag is set so the restored copy can show that it came through the bundle.
		nature.setIsSpecialGroup(true);
		Bundle saved = new Bundle();
		ResourceManager.getInstance(app).saveState(saved);
		// the saved state goes through a parcel, as when the app was stopped
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle read = Bundle.CREATOR.createFromParcel(parcel);
		// Without the test's class loader, the Parcelable groups inside the bundle could not be
		// unmarshalled.
		read.setClassLoader(getClass().getClassLoader());
		// The restart comes before restoreState, so the groups checked below can only have come
		// from the bundle.
		manager = restart();
		ResourceManager.getInstance(app).restoreState(read);
		ScreenGroup copy = (ScreenGroup) manager.getGroups().get(0);
		assertEquals("Nature", copy.getTypeName());
		assertTrue(copy.isIsSpecialGroup());
		// The restored copy is found in a set holding the original, so equals and hashCode agree
		// across the parcel.
		assertTrue(new HashSet<ScreenGroup>(Collections.singleton(nature)).contains(copy));
	}

	@Test
	public void reportsABackgroundThatCannotBeReplaced() throws Exception {
		CommonResource sky = download("1", "101");
		BgResource bg = new BgResource();
		bg.setName("b1");
		// The picture path points into the server folder, a file that exists on disk.
		bg.setBigPicturePath(new File(root, "wp/w1.jpg").getPath());
		// the theme pack has no bg folder to take the picture
		manager.setWallpaperResource(sky, bg, null, false, app);
		await("back_replace_err", "b1");
	}

	@Test
	public void deletesALocalTheme() throws Exception {
		CommonResource sky = download("1", "101");
		assertTrue(manager.deleteResource(sky));
		await("screen_resource_deleted", "101");
		assertFalse(new File(sky.getResourcePath()).exists());
		waitUntil(() -> manager.getLocalThemes().isEmpty());
		// Deleting resets the object's state string as well as its files.
		assertEquals("undownloaded", sky.isResourceCanUse());

		// Theme 103 was never downloaded: deleteResource returns false and broadcasts
		// local_screen_err_deleted with its id.
		CommonResource forest = find(manager.getResourceList("1"), "103");
		assertFalse(manager.deleteResource(forest));
		await("local_screen_err_deleted", "103");
	}

	@Test
	public void fetchesAndDownloadsAWallpaper() throws Exception {
		Loaded loaded = new Loaded();
		manager.requestWallpapers(1, 18, app, loaded);
		waitUntil(() -> loaded.finished == 1);
		assertEquals(2, manager.getWallpapers().size());
		ResourceInfo w1 = (ResourceInfo) manager.getWallpapers().get(0);
		// The first wallpaper takes its name from the list entry, here "w1_s".
		assertEquals("w1_s", w1.getName());

		// The first call finds no file, so it returns null and starts a download that ends with
		// screen_wallpaper_loaded.
		assertNull(manager.loadWallpaperBitmap(w1, -1, -1));
		await("screen_wallpaper_loaded", "w1_s");
		assertTrue(new File(w1.getPath()).isFile());
		waitUntil(() -> manager.getLocalWallpapers().contains(w1));
		// After the download, the same call decodes the picture from disk.
		assertNotNull(manager.loadWallpaperBitmap(w1, -1, -1));
	}

	@Test
	public void likesATheme() throws Exception {
		// Liking needs an Activity and READ_PHONE_STATE, so the permission is granted first.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonResource sky = find(fetchClass("1"), "101");
		manager.likeResource(sky, activity);
		await("screen_alike_end", null);
		// The like count after the call is the value the server answered with: 6.
		assertEquals(6, sky.getLike());

		// the server knows no theme 999
		CommonResource unknown = new CommonResource("999");
		manager.likeResource(unknown, activity);
		await("screen_alike_err", null);
		// On an error the like count is left at 0.
		assertEquals(0, unknown.getLike());
	}

	@Test
	public void reportsServerAndConnectionErrors() throws Exception {
		// With GetClass.xml gone the server cannot answer the group request, and the manager
		// reports server_err with value -5.
		new File(root, "GetClass.xml").delete();
		manager.requestGroupList();
		assertEquals("-5", await("server_err", null).getStringExtra("value"));

		// a port nobody listens on
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		// Points later requests at the port just freed, so connecting fails rather than getting an
		// HTTP error.
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
		Loaded loaded = new Loaded();
		manager.requestResourcesByType("1", 1, 18, loaded);
		// A failed connection gives download_err with the class id as value, and onLoadStart is
		// never called.
		assertEquals("1", await("download_err", null).getStringExtra("value"));
		assertEquals(0, loaded.started);
	}

	/**
	 * Loads page 1 (18 per page) of a class, waits for onLoadFinish, checks onLoadStart came
	 * exactly once, and returns the manager's list for that class.
	 */
	private List fetchClass(String classId) throws Exception {
		Loaded loaded = new Loaded();
		manager.requestResourcesByType(classId, 1, 18, loaded);
		waitUntil(() -> loaded.finished == 1);
		assertEquals(1, loaded.started);
		return manager.getResourceList(classId);
	}

	/**
	 * Starts the zip download, then waits both for the broadcast with this id and for the same
	 * object to appear among the local themes.
	 */
	private CommonResource download(String classId, String id) throws Exception {
		CommonResource theme = find(fetchClass(classId), id);
		manager.applyCommonResource(theme);
		await("screen_resource_zip_loaded", id);
		waitUntil(() -> manager.getLocalThemes().contains(theme));
		assertEquals("downloaded", theme.isResourceCanUse());
		return theme;
	}

	/**
	 * Matches on getResourceId; no match raises an AssertionError naming the id, which fails the
	 * test.
	 */
	private static CommonResource find(List list, String id) {
		for (Object item : list) {
			if (id.equals(((CommonResource) item).getResourceId())) {
				return (CommonResource) item;
			}
		}
		throw new AssertionError("no theme " + id);
	}

	/** A fresh manager, as after the app was started again. */
	private ScreenResourceManager restart() throws Exception {
		// Each field whose type is its own class is set to null as a static singleton holder, so
		// the next getInstance builds new objects bound to this app.
		for (Class<?> type : new Class<?>[] { ScreenResourceManager.class, ResourceStore.class, ResourceManager.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		return ScreenResourceManager.getInstance(app);
	}

	/**
	 * A one-element array carries the match out of the lambda; the first intent in arrival order
	 * with this action and, unless id is null, this "id" extra is returned.
	 */
	private Intent await(String action, String id) throws InterruptedException {
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			for (Intent intent : broadcasts) {
				if (action.equals(intent.getAction()) && (id == null || id.equals(intent.getStringExtra("id")))) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Up to 500 rounds of running pending main-looper tasks, checking, then sleeping 20 ms; that
	 * is about 10 s of sleep before fail.
	 */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			// Results from background threads reach the test only after the main looper has run
			// what they posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 8 by 8 bitmap saved as JPEG at quality 90, just enough to decode as a
			// picture.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** A theme pack: its layout files and, when secret is given, the secret.xml matching its key. */
	private static void writeZip(File file, String secret) throws Exception {
		file.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("modules.xml"));
			zip.write("<sub code_version=\"1\"></sub>".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("rects.xml"));
			zip.write("<rects></rects>".getBytes(StandardCharsets.UTF_8));
			// Without a secret, secret.xml is left out of the pack altogether.
			if (secret != null) {
				zip.putNextEntry(new ZipEntry("secret.xml"));
				zip.write(("<sub><secretword key=\"" + secret + "\"/></sub>").getBytes(StandardCharsets.UTF_8));
			}
		}
	}
}
