/*
 * Stand-in, on the test class path only, for android.app.wallpaper.WallpaperDescription, a class of
 * SDK 36 that the SDK 35 android-all jar lacks. Robolectric's ShadowWallpaperManager names it in
 * its method signatures, so without it WallpaperManager cannot even load in a test; with it the
 * shadow's SDK 35 members (setBitmap, getBitmap, getWallpaperInfo) work. Nothing here is called.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
