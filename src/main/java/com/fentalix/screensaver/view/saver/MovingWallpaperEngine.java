/*
 * Live wallpaper engine that draws one bitmap and shifts it sideways as the home screen scrolls.
 * onCreate sizes dstRect through ScreenHeightScroller, loads the bitmap and registers a receiver,
 * so a "screen_moving_wallpaper_setting" broadcast reloads it. onDestroy unregisters the receiver
 * and recycles the bitmap. Each frame clears the surface and draws the whole bitmap into dstRect,
 * whose x position follows the scroller offset.
 */
package com.fentalix.screensaver.view.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fentalix.controler.tools.entry.BitmapLoader;
import com.fentalix.screensaver.controler.content.ResourcePaths;

public final class MovingWallpaperEngine extends WallpaperService.Engine
{	
	/**
	 * onCreate gives this paint CLEAR mode, so drawPaint resets every pixel to transparent before
	 * the bitmap is drawn.
	 */
	private Paint clearPaint = new Paint();
	private Paint bitmapPaint = new Paint();
	private LiveWallpaperService service;
	private ScreenHeightScroller scroller;
	private RectF dstRect;
	private Rect srcRect;
	private Bitmap wallpaperBitmap;
	private BroadcastReceiver movingReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			loadWallpaper();
		}
	};
	
	public MovingWallpaperEngine(LiveWallpaperService service)
	{
		// WallpaperService.Engine is an inner class, so its constructor needs the enclosing
		// service as qualifier.
		service.super();
		this.service = service;
	}
	
	private void drawFrame()
	{
		Canvas canvas = getSurfaceHolder().lockCanvas();
		// lockCanvas returns null when the surface is not available, and the frame is then
		// skipped.
		if(canvas != null)
		{
			canvas.drawPaint(clearPaint);
			if(wallpaperBitmap != null)
				canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, bitmapPaint);
			getSurfaceHolder().unlockCanvasAndPost(canvas);
		}
	}
	
	final void loadWallpaper()
	{
		String wallpaperPath = ResourcePaths.getWallpaperFilePath(service.getApplicationContext());
		if(wallpaperPath != null)
		{
			// The previous bitmap is recycled before the new decode replaces it. If decoding
			// returns null, the field becomes null and later frames only clear the surface.
			if(wallpaperBitmap != null)
				wallpaperBitmap.recycle();
			// Decodes at dstRect's size when dstRect is narrower than 1440. Otherwise, or before
			// dstRect exists, it passes -1, -1 to BitmapLoader.
			if(dstRect != null && dstRect.width() < 1440F)
				wallpaperBitmap = BitmapLoader.loadBitmap(wallpaperPath, (int)dstRect.width(), (int)dstRect.height());
			else
				wallpaperBitmap = BitmapLoader.loadBitmap(wallpaperPath, -1, -1);
			if(wallpaperBitmap != null)
			{
				// srcRect spans the whole bitmap, so drawBitmap scales all of it into dstRect.
				if(srcRect == null)
				{
					srcRect = new Rect(0, 0, wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight());
				} else
				{
					srcRect.set(0, 0, wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight());
				}
				drawFrame();
			}
		}
	}

	@Override
	public final void onCreate(SurfaceHolder surfaceHolder)
	{
		super.onCreate(surfaceHolder);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		scroller = new ScreenHeightScroller(this, service.getApplicationContext());
		scroller.setBaseSize(800, 960);
		// dstRect's height comes from scaling 800 and its width from scaling 960, starting at the
		// origin; onOffsetsChanged later shifts it horizontally.
		int height = scroller.scaleHeight(800);
		int width = scroller.scaleWidth(960);
		dstRect = new RectF(0.0F, 0.0F, width, height);
		// Runs after dstRect is set, so the first decode can use its size.
		loadWallpaper();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("screen_moving_wallpaper_setting");
		service.registerReceiver(movingReceiver, intentFilter);
	}

	@Override
	public final void onDestroy()
	{
		service.unregisterReceiver(movingReceiver);
		if(wallpaperBitmap != null)
		{
			wallpaperBitmap.recycle();
			wallpaperBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelsOffset, int yPixelsOffset)
	{
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelsOffset, yPixelsOffset);
		// undo the previous scroll offset, update it, then apply the new one
		dstRect.offset(-scroller.getOffset(), 0.0F);
		scroller.setOffsetProgress(xOffset);
		dstRect.offset(scroller.getOffset(), 0.0F);
		drawFrame();
	}
}
