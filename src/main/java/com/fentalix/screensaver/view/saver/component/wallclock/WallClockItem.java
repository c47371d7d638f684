package com.fentalix.screensaver.view.saver.component.wallclock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalix.screensaver.view.saver.component.SaverItem;

import java.util.Calendar;

/**
 * A wall clock: the dial "0.png", and the hands "1.png" (hour), "2.png" (minute) and, with
 * seconds, "3.png", each drawn pointing up over the whole bounds and turned about the centre.
 */
abstract class WallClockItem extends SaverItem {
	private final boolean seconds;
	private Bitmap[] images;
	private int shownSecond = -1;

	WallClockItem(Context context, boolean seconds) {
		super(context);
		this.seconds = seconds;
	}

	@Override
	public String getKey() {
		return "time";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		invalidate();
	}

	@Override
	protected boolean onTick() {
		if (!seconds) {
			return false;
		}
		int second = Calendar.getInstance().get(Calendar.SECOND);
		boolean changed = second != shownSecond;
		shownSecond = second;
		return changed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (images == null) {
			images = new Bitmap[seconds ? 4 : 3];
			for (int i = 0; i < images.length; i++) {
				images[i] = loadBitmap(i + ".png");
			}
		}
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.MINUTE), second = now.get(Calendar.SECOND);
		float[] angles = { 0, (now.get(Calendar.HOUR) * 60 + minute) * 0.5f,
				(minute * 60 + second) * 0.1f, second * 6f };
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < images.length; i++) {
			Bitmap b = images[i];
			if (b != null) {
				canvas.save();
				canvas.rotate(angles[i], getWidth() / 2f, getHeight() / 2f);
				canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), dst, getPaint());
				canvas.restore();
			}
		}
	}

	@Override
	public void release() {
		super.release();
		images = null;
	}
}
