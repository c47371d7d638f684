package com.fentalix.screensaver.view.saver.component.time;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.format.DateFormat;

import com.fentalix.screensaver.view.saver.component.SaverItem;

import java.util.Calendar;

/**
 * The time in digit images side by side, "hh:mm": the folder holds "0.png" to "9.png" and the
 * colon "10.png"; the five take equal widths of the bounds.
 */
public class HorizontalTimeItem extends SaverItem {
	private Bitmap[] images = new Bitmap[11];
	private int[] cells = new int[5];

	public HorizontalTimeItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "time";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		Calendar now = Calendar.getInstance();
		int hour = now.get(DateFormat.is24HourFormat(context) ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
		int minute = now.get(Calendar.MINUTE);
		cells[0] = hour / 10;
		cells[1] = hour % 10;
		cells[2] = 10;
		cells[3] = minute / 10;
		cells[4] = minute % 10;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() / cells.length;
		for (int i = 0; i < cells.length; i++) {
			int image = cells[i];
			if (images[image] == null) {
				images[image] = loadBitmap(image + ".png");
			}
			Bitmap b = images[image];
			if (b != null) {
				canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(i * w, 0,
						(i + 1) * w, getHeight()), getPaint());
			}
		}
	}

	@Override
	public void release() {
		super.release();
		images = new Bitmap[11];
	}
}
