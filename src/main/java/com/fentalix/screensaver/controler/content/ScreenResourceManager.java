/*
 * The single entry point the screen saver UI calls for resources. Bitmap loads go to
 * ContentLoader, list reads go to ResourceStore, and local file work goes to LocalResourceManager.
 * Likes, lock-status syncs and applying or browsing a theme run as separately started threads, and
 * the outcomes of likes and update checks come back as broadcasts sent by postStatus. getInstance
 * creates one shared instance from the first context it is given, and the constructor also sets
 * AppGlobals.themePath.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Xml;

import com.fentalix.controler.tools.ClickRect;
import com.fentalix.controler.tools.keyword.Keyword;
import com.fentalix.controler.tools.keyword.KeywordStore;
import com.fentalix.controler.tools.update.UpdateChecker;
import com.fentalix.controler.tools.update.UpdateListener;
import com.fentalix.screensaver.controler.util.ApkInstaller;
import com.fentalix.screensaver.controler.callback.GroupSelectCallback;
import com.fentalix.screensaver.controler.util.NetworkUtils;
import com.fentalix.screensaver.view.content.adapter.FileUtils;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.screensaver.view.saver.SaverLog;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.data.ItemRegistry;
import com.fentalix.weather.weatherIf.ScreenRegion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ScreenResourceManager {
	
	/**
	 * Holds the application context rather than the caller's, so the singleton does not keep an
	 * Activity alive.
	 */
	Context mContext;
	
	private static ScreenResourceManager sInstance;
	
	/**
	 * Builds the instance lazily; later calls ignore ctx, so the first caller's application
	 * determines mContext.
	 */
	public static ScreenResourceManager getInstance(final Context ctx) {
		if(sInstance==null) {
			sInstance=new ScreenResourceManager(ctx);
		}
		return sInstance;
	}
	
	private ContentLoader loader;
	
	/**
	 * Package-visible so ResourceLikeTask and UpdateListenerAdapter can send it with their
	 * broadcasts; only setAutoMode changes it.
	 */
	boolean mAutoUpdate=false;
	private LocalResourceManager mTaskRunner;
	public ScreenResourceManager() {}
	private ScreenResourceManager(final Context parent) {
		mAutoUpdate=false;
		mLaunched=false;
		// Because the index starts at 1, the first random switch avoids index 1 whenever more than
		// one theme exists.
		mCurrentIndex=1;
		mUpdateListener=new UpdateListenerAdapter(this);
		mContext=parent.getApplicationContext();
		AppGlobals.themePath= ResourcePaths.getApplyRoutePath(mContext);
		ResourcePaths.getBrowseRoutePath(mContext);
		// Both helpers receive the auto flag once, here, while it is still false.
		loader=new ContentLoader(mContext, mAutoUpdate);
		mTaskRunner=new LocalResourceManager(mContext, mAutoUpdate);
	}
	
	/**
	 * Sends a broadcast with the given action; id and value are only attached when not null.
	 */
	static void postStatus(final ScreenResourceManager manager, final String action, final String id, final String value, final boolean isAuto) {
		final Intent intent = new Intent();
		intent.setAction(action);
		if (id != null) {
			intent.putExtra("id", id);
		}
		if (value != null) {
			intent.putExtra("value", value);
		}
		// Unlike id and value, "isauto" is always attached.
		intent.putExtra("isauto", isAuto);
		manager.mContext.sendBroadcast(intent);
	}
	
	/**
	 * Reads "rect" elements with their "down_rect" and "up_rect" children into the layout.
	 */
	public static void parseLayoutRects(final InputStream in, final ScreenSaverLayout layout) {
		final XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			ItemRegistry item = null;
			// The loop walks every parser event. item is non-null only between a "rect" start tag
			// and its end tag, so "down_rect" and "up_rect" elements outside a rect are ignored.
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("rect".equals(parser.getName())) {
						item = new ItemRegistry();
						// The rect's name is taken from its first attribute by position, whatever
						// that attribute is called.
						item.setName(parser.getAttributeValue(0));
					}
					if (item != null) {
						if ("down_rect".equals(parser.getName())) {
							// Each coordinate goes through Integer.parseInt, so a missing or
							// non-numeric attribute throws and ends parsing in the catch; rects
							// finished before that stay in the layout.
							item.setClickRect(new ClickRect(Integer.parseInt(parser.getAttributeValue(null, "tx")),
									Integer.parseInt(parser.getAttributeValue(null, "ty")),
									Integer.parseInt(parser.getAttributeValue(null, "bx")),
									Integer.parseInt(parser.getAttributeValue(null, "by"))));
						}
						if ("up_rect".equals(parser.getName())) {
							item.addItem(new ScreenRegion(Integer.parseInt(parser.getAttributeValue(null, "tx")),
									Integer.parseInt(parser.getAttributeValue(null, "ty")),
									Integer.parseInt(parser.getAttributeValue(null, "bx")),
									Integer.parseInt(parser.getAttributeValue(null, "by")),
									Integer.parseInt(parser.getAttributeValue(null, "operation")),
									parser.getAttributeValue(null, "id")));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					parser.getName();
					parser.getName();
					// Closing a rect hands the collected item to the layout and clears it for the
					// next rect.
					if ("rect".equals(parser.getName())) {
						layout.addRegion(item);
						item = null;
					}
					break;
				default:
					break;
				}
			}
			in.close();
		} catch (final Exception ex) {
			SaverLog.error("", ex.toString());
			ex.printStackTrace();
		}
	}
	
	///////////////////////////////////////////// Bitmap interface ///////////////////////////
	public final Bitmap loadWallpaperPreviewBitmap(final ResourceInfo source, final int width, final int height) {
		return loader.getWallpaperPreviewBitmap(source, width, height);
	}
	
	public final Bitmap loadWallpaperBitmap(final ResourceInfo source, final int width, final int height) {
		return loader.getWallpaperBitmap(source, -1, -1);
	}
	
	public final Bitmap loadThumbnail(final CommonResource s, final int width, final int height) {
		return loader.getSmallPreBitmap(s, width, height);
	}
	
	public final Bitmap loadBgBitmap(final BgResource source,final int width,final int height) {
		return loader.getSmallBgBitmap(source, width, height);
	}
	
	public final Bitmap loadCommonBitmap(final CommonResource source, final int width, final int height) {
		return loader.getBigPreBitmap(source, width, height);
	}
	
	public final String getCachePath() {
		return ResourcePaths.getMyselfPicturePath(mContext);
	}
	//////////////////////////////////////////////// Resource interface //////////////////////////
	public final ArrayList getResourceList(final String categoryName) {
		return ResourceStore.getInstance(mContext).getCategory(categoryName);
	}
	
	public final ArrayList getLocalThemes() {
		return ResourceStore.getInstance(mContext).getLocalThemes();
	}
	
	public final ArrayList getHotThemes() {
		return ResourceStore.getInstance(mContext).getHotThemes();
	}
	
	public final ArrayList getGroups() {
		return ResourceStore.getInstance(mContext).getGroups();
	}
	
	public final ArrayList getNewThemes() {
		return ResourceStore.getInstance(mContext).getNewThemes();
	}
	
	public final ArrayList getAssetThemes() {
		return ResourceStore.getInstance(mContext).getAssetThemes();
	}
	
	public final ArrayList getLocalWallpapers() {
		return ResourceStore.getInstance(mContext).getLocalWallpapers();
	}
	
	public final ArrayList getBgResources() {
		return ResourceStore.getInstance(mContext).getBgResources();
	}
	
	public final ArrayList getLocalBgs() {
		return ResourceStore.getInstance(mContext).getLocalBgs();
	}
	
	public final ArrayList getWallpapers() {
		return ResourceStore.getInstance(mContext).getWallpapers();
	}
	
	public final ArrayList getSearchResults() {
		return ResourceStore.getInstance(mContext).getSearchResults();
	}
	
	public final void clearResources() {
		ResourceStore.getInstance(mContext).clear();
	}
	
	/**
	 * Every list request asks the loader for pages of 18 entries.
	 */
	public final void requestNewThemes(final int page, final int type, final GroupSelectCallback cb) {
		loader.requestNewResources(page, 18, cb);
	}
	
	public final void requestBackgrounds(final int page, final int type, final Context ctx,final GroupSelectCallback cb) {
		loader.requestBackgroundImages(page, 18, ctx, cb);
	}
	
	public final void requestHotThemes(final int page,final int type, final GroupSelectCallback cb) {
		loader.requestHotResources(page, 18, cb);
	}
	
	public final void requestWallpapers(final int page, final int type, final Context ctx,final GroupSelectCallback cb) {
		loader.requestBackgroundImagesHd(page, 18, ctx, cb);
	}
	//resources included by a specified group
	public final void requestResourcesByType(final String category,final int page, final int type, final GroupSelectCallback cb) {
		loader.requestClassResources(category, page, 18, cb);
	}
	//search resources
	public final void requestResourcesByName(final int page,final int type, final String name, final GroupSelectCallback cb) {
		loader.searchResources(page, 18, name, cb);
	}
	
	public final void requestGroupList() {
		loader.requestGroupList();
	}
	
	public final void loadAssetThemes(final Context ctx) {
		// mLaunched is set right after the loader starts, so switchToRandomResource does not start
		// a second asset load.
		new AssetResourceLoader(mTaskRunner, ctx).start();
		mLaunched=true;
	}
	
	public final void saveResources(final Bundle outState) {
		ResourceManager.getInstance(mContext).saveState(outState);
	}
	
	private boolean mLaunched=false;
	
	public final void loadLocalBgs() {
		new LocalBgLoader(mTaskRunner).start();
	}
	
	public final void loadLocalWallpapers() {
		new LocalWallpaperLoader(mTaskRunner).start();
	}
	
	public final void deleteBgResource(final BgResource source) {
		mTaskRunner.deleteBgResource(source);
	}
	
	public final void applyCommonResource(final CommonResource source) {
		loader.downloadResource(source);
	}
	
	public final boolean deleteResource(final CommonResource source) {
		return mTaskRunner.deleteResource(source);
	}
	
	public final boolean hasOldVersions() {
		return mTaskRunner.collectInstalledPackages();
	}
	
	public final boolean hasLauncherApk(final String name) {
		// The name is checked together with the fixed file name "launcher.apk".
		return ApkInstaller.checkInstall(mContext, name, "launcher.apk");
	}
	
	public final boolean isResourceInstalled(final String packageName) {
		return ApkInstaller.isInstalled(mContext, packageName);
	}
	
	public final String getCurrentWallpaperPath(final Context context) {
		// As a side effect, AppGlobals.sharedFlag is set to whether the network is available, and
		// that flag picks the branch below.
		final boolean enabled = NetworkUtils.isAvailable(context);
		if (enabled) {
			AppGlobals.sharedFlag = true;
		} else {
			AppGlobals.sharedFlag = false;
		}
		if (AppGlobals.sharedFlag) {
			return ResourcePaths.getWallpaperFilePath(mContext);
		} else {
			// With no network, the current system wallpaper is saved as a quality-100 JPEG at the
			// static path. The wallpaper drawable must be a BitmapDrawable. A failure is only
			// logged, so the path is returned even if the file was not written.
			final WallpaperManager wallpaper = WallpaperManager
					.getInstance(context);
			final File out = new File(
					ResourcePaths.getStaticWallpaperPath(mContext));
			out.getParentFile().mkdirs();
			try {
				final FileOutputStream outStream = new FileOutputStream(out);
				final Bitmap bgDrawable = ((BitmapDrawable) wallpaper
						.getDrawable()).getBitmap();
				bgDrawable.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
				outStream.close();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			return ResourcePaths.getStaticWallpaperPath(mContext);
		}
	}
	
	/**
	 * Copies the bundled asset to the private files folder if missing and opens the package installer on it.
	 */
	public final void installAssetApk(final String fileName) {
		final Context ctx = mContext;
		// The asset is copied only when the file is not already in the files folder. A copy
		// failure is only logged, and the installer is still launched on the path.
		if (!new File(ctx.getFilesDir().getPath() + "/" + fileName).exists()) {
			try {
				final InputStream in = ctx.getAssets().open(fileName);
				final FileOutputStream out = ctx.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
				// Copies in 1024-byte chunks until read returns -1, then flushes and closes both
				// streams.
				final byte[] buffer = new byte[1024];
				while (true) {
					final int read = in.read(buffer);
					if (read == -1) {
						out.flush();
						in.close();
						out.close();
						break;
					}
					out.write(buffer, 0, read);
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		final Intent intent = new Intent();
		// NEW_TASK is required because mContext is the application context, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(ctx.getFilesDir().getPath() + "/" + fileName)),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}
	
	public final String queryLockStatus(final String name) {
		final Cursor cursor = mContext.getContentResolver().query(
				Uri.parse("content://com.fentalix.screen.common/launcher"),
				new String[] { "name", "lock_status" }, "name=?",
				new String[] { name }, null);
		String status = "";
		// Returns "" when the provider gives no cursor or has no row for the name; only the first
		// matching row is read.
		if (cursor != null && cursor.moveToFirst()) {
			status = cursor.getString(cursor.getColumnIndexOrThrow("lock_status"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return status;
	}
	
	public final void likeResource(final CommonResource currentWallpaper, final Activity parent) {
		// The like request does network I/O, so it runs on a new thread and reports back by
		// broadcast.
		new Thread(new ResourceLikeTask(this, parent, currentWallpaper)).start();
	}
	
	public final void setWallpaperResource(final CommonResource commonResource, final BgResource originalSource, final String bgResourceName, final boolean needBroadcast, final Context ctx) {
		final LocalResourceManager taskRunner = mTaskRunner;
		final String applyPath = ResourcePaths.getApplyRoutePath(mContext);
		// The apply thread starts first; the keyword recording and route copy below run on the
		// calling thread alongside it.
		new ScreenSetThread(taskRunner, commonResource, applyPath, originalSource, bgResourceName, needBroadcast, ctx).start();
		// Non-empty keywords are recorded with a count of 1.
		if (!commonResource.getKeyWords().equals("")) {
			KeywordStore.getInstance(mContext).add(new Keyword(commonResource.getKeyWords(), 1));
		}
		final String sourcePath = ResourcePaths.getApplyRoutePath(mContext);
		final String routePath = ResourcePaths.getApplyRoutePath(mContext);
		// copy of the applied route, ".apply" replaced by the stored "current" index (at least 1)
		final SharedPreferences prefs = mContext.getSharedPreferences("randompath", Context.MODE_PRIVATE);
		int current = prefs.getInt("current", 0);
		// The default of 0 is replaced by 1 and written back at once, so later calls read 1 or
		// whatever index was stored since.
		if (current == 0) {
			prefs.edit().putInt("current", 1).commit();
			current = 1;
		}
		// Example: with current 1, a route path ending in "t.apply" gets a copy ending in "t1";
		// replace changes every ".apply" in the path.
		FileUtils.copyFile(sourcePath, routePath.replace(".apply", String.valueOf(current)));
		refreshWallpaperPath();
	}
	
	public final void restoreResources(final Bundle savedInstanceState) {
		ResourceManager.getInstance(mContext).restoreState(savedInstanceState);
	}
	
	public final void uninstallOldVersions(final Activity holder) {
		mTaskRunner.uninstallPackages(holder);
	}
	
	public final void openSaverSettings() {
		new NetworkUtils().open(mContext);
	}
	
	public final void saveResourceInfo(final CommonResource sourceInfo, final BgResource resource,
			final String bgResourceName) {
		// Browsing a theme saves its info on a separate thread, without the keyword and route-copy
		// steps that setWallpaperResource adds.
		new ScreenBrowseThread(mTaskRunner, sourceInfo, resource, bgResourceName).start();
	}
	
	public final void setLocalResource(final String name, final Context ctx) {
		mTaskRunner.applyWallpaper(name, ctx);
	}
	
	public static void dispatchActivityResult(final Context ctx,final int orientation, final Intent img, final int width, final int height) {
		GalleryItemHolder.startCrop(ctx, orientation, img, width, height);
	}
	
	/**
	 * host must be an Activity because of the cast, and the picked image comes back to its
	 * onActivityResult with request code 21.
	 */
	public static void pickImageFromGallery(final Context host) {
		final Intent pickIntent = new Intent("android.intent.action.PICK",
				null);
		pickIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) host).startActivityForResult(pickIntent, 21);
	}
	
	public final void switchToRandomResource() {
		int targetIndex=-1;
		ArrayList resList=null;
		// The loop draws again while the result equals the current index, but only when there is
		// more than one theme. Example: with 3 themes, random*2 rounded gives 0, 1 or 2, and 1
		// comes up about half the time; if the current index is 1, it is redrawn until 0 or 2
		// appears.
		do {
			resList=getLocalThemes();
			targetIndex=(int)Math.round((Math.random()*(resList.size()-1)));
		}while(mCurrentIndex==targetIndex&&resList.size()>1);
		// With zero or one local themes no preview is loaded. Instead the theme path is reset to
		// the apply route, and the bundled themes are loaded if that has not happened yet.
		if(resList.size()>1) {
			
			PreviewDownloadListener.startPreviewLoad(mContext,(CommonResource)resList.get(targetIndex));
			mCurrentIndex=targetIndex;
		}else {
			AppGlobals.themePath= ResourcePaths.getApplyRoutePath(mContext);
			if(!mLaunched)
				loadAssetThemes(mContext);
		}
	}
	
	public final void refreshWallpaperPath() {
		AppGlobals.themePath= ResourcePaths.getApplyRoutePath(mContext);
	}
	
	private int mCurrentIndex;
	
	public final void setAutoMode(boolean autoMode) {
		// The new flag applies to broadcasts sent from now on, and the listener is registered
		// before the check starts so this check's callbacks reach it.
		mAutoUpdate=autoMode;
		UpdateChecker.setListener(mUpdateListener);
		UpdateChecker.checkUpdate(mContext, "dasi");
	}
	
	public final void syncStatus(final String name, final String lockStatus) {
		// Syncing may run a package check and store writes, so it runs off the calling thread.
		new Thread(new ResourceStatusSync(this, name, lockStatus)).start();
	}
	
	private UpdateListener mUpdateListener;
	
	public final void removeResource(String pkg) {
		// Hands pkg to UpdateChecker.downloadUpdate; no local file or record is removed here.
		UpdateChecker.downloadUpdate(mContext, pkg);
	}
}
