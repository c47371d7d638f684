package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenResourceManager;
import com.fentalix.screensaver.controler.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.invoke.MethodHandles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The moving wallpaper: LiveWallpaperService's engine draws the saved wallpaper picture, follows
 * the launcher's page offset and reloads on "screen_moving_wallpaper_setting".
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
	private Application app;
	private MovingWallpaperEngine engine;
	private boolean created;
	/** frames posted to the surface */
	private int frames;
	/** the picture last drawn and where */
	private Bitmap picture;
	private RectF place;

	/** The surface the system gives a live wallpaper; its canvas notes what is drawn. */
	private final class Surface extends BaseSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			picture = null;
			place = null;
			return new Canvas() {
				@Override
				public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
					assertEquals(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), src);
					picture = bitmap;
					place = new RectF(dst);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}

		@Override
		public void onUpdateSurface() {
		}

		@Override
		public void onRelayoutContainer() {
		}

		@Override
		public boolean onAllowLockCanvas() {
			return true;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the manager is an app-wide singleton: start as a freshly started app
		ReflectionHelpers.setStaticField(ScreenResourceManager.class, "sInstance", null);
		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = (MovingWallpaperEngine) service.onCreateEngine();
		ReflectionHelpers.setField(engine, "mSurfaceHolder", new Surface());
	}

	@After
	public void tearDown() {
		if (created) {
			engine.onDestroy();
		}
	}

	private void start() {
		engine.onCreate(engine.getSurfaceHolder());
		created = true;
	}

	@Test
	public void startedEngineDrawsTheWallpaper() throws Exception {
		writeWallpaper(Color.RED);
		start();
		assertEquals(1, frames);
		assertEquals(Color.RED, picture.getPixel(1, 1));
		// 6/5 of the screen's height wide and as high as the screen, from its left edge
		int height = app.getResources().getDisplayMetrics().heightPixels;
		assertEquals(new RectF(0, 0, height * 6 / 5, height), place);
	}

	@Test
	public void wallpaperSetWhileMovingWallpaperIsOnReloadsTheEngine() throws Throwable {
		// the app's moving wallpaper is the system's live wallpaper (manifest entry and its xml);
		// the shadow's own setWallpaperComponent needs classes of a later SDK
		Intent live = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
		ResolveInfo service = app.getPackageManager().queryIntentServices(live, PackageManager.GET_META_DATA).get(0);
		MethodHandles.privateLookupIn(ShadowWallpaperManager.class, MethodHandles.lookup())
				.findStaticSetter(ShadowWallpaperManager.class, "wallpaperInfo", WallpaperInfo.class)
				.invoke(new WallpaperInfo(app, service));
		assertEquals(new ComponentName(app, LiveWallpaperService.class), WallpaperManager.getInstance(app).getWallpaperInfo().getComponent());
		assertTrue(NetworkUtils.isMovingWallpaperSet(app));
		writeWallpaper(Color.RED);
		start();

		File green = new File(app.getFilesDir(), "green.png");
		write(green, Color.GREEN);
		ScreenResourceManager.getInstance(app).setLocalResource(green.getPath(), app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, frames);
		assertEquals(Color.GREEN, picture.getPixel(1, 1));
		// the engine shows it; no static system wallpaper is set
		assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void reloadsOnlyOnItsSetting() throws Exception {
		writeWallpaper(Color.RED);
		start();
		writeWallpaper(Color.BLUE);
		app.sendBroadcast(new Intent("screen_wallpaper_loaded"));
		new WallpaperSettingReceiver(engine).onReceive(app, new Intent("screen_wallpaper_loaded"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, frames);
		new WallpaperSettingReceiver(engine).onReceive(app, new Intent("screen_moving_wallpaper_setting"));
		assertEquals(2, frames);
		assertEquals(Color.BLUE, picture.getPixel(1, 1));

		// a picture that can't be read leaves the screen as it was
		new File(ResourcePaths.getWallpaperFilePath(app)).delete();
		app.sendBroadcast(new Intent("screen_moving_wallpaper_setting"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, frames);
	}

	@Test
	public void pageOffsetScrollsThePictureWithoutDrifting() throws Exception {
		writeWallpaper(Color.RED);
		start();
		int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
		float width = place.width();
		// on the last page the right end of the picture is at the screen's right edge, however
		// often that is told
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(screenWidth, place.right, 0.01f);
		assertEquals(width, place.width(), 0.01f);
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
		assertEquals((screenWidth - width) / 2, place.left, 0.01f);
		engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(0f, place.left, 0.01f);
		assertEquals(5, frames);
	}

	private void writeWallpaper(int color) throws Exception {
		write(new File(ResourcePaths.getWallpaperFilePath(app)), color);
	}

	private static void write(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
