/*
 * Draws the battery as a shell image with a fill image cut to the level percentage; subclasses
 * choose the direction. Levels arrive through onInformation for the "battery" key and redraw only
 * on change. Images load on the first draw and are dropped by release, so a later draw loads them
 * again.
 */
package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.screensaver.view.saver.component.SaverItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * The battery as a bar: the shell "0.png", and over it the part of the fill "1.png" that the level
 * gives, from the left or from the bottom.
 */
abstract class BatteryBarItem extends SaverItem {
	private final boolean vertical;
	private Bitmap shell;
	private Bitmap fill;
	/**
	 * -1 until the first report; no fill is drawn while the level is 0 or less.
	 */
	private int level = -1;

	BatteryBarItem(Context context, boolean vertical) {
		super(context);
		this.vertical = vertical;
	}

	@Override
	public String getKey() {
		return "battery";
	}

	protected final int getLevel() {
		return level;
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		int l = Infos.batteryLevel(context, intent);
		if (l != level) {
			level = l;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shell == null) {
			shell = loadBitmap("0.png");
			fill = loadBitmap("1.png");
		}
		int w = getWidth(), h = getHeight();
		if (shell != null) {
			canvas.drawBitmap(shell, new Rect(0, 0, shell.getWidth(), shell.getHeight()),
					new Rect(0, 0, w, h), getPaint());
		}
		if (fill != null && level > 0) {
			int fw = fill.getWidth(), fh = fill.getHeight();
			if (vertical) {
				// Takes the bottom level percent of both image and view, e.g. level 30 and h 200
				// give view rows 140 to 200.
				canvas.drawBitmap(fill, new Rect(0, fh - fh * level / 100, fw, fh), new Rect(0, h
						- h * level / 100, w, h), getPaint());
			} else {
				canvas.drawBitmap(fill, new Rect(0, 0, fw * level / 100, fh), new Rect(0, 0, w
						* level / 100, h), getPaint());
			}
		}
	}

	@Override
	public void release() {
		super.release();
		shell = null;
		fill = null;
	}
}
