package com.fentalix.screensaver.view.saver.component.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The battery as a bar filling from the left, with the level written over it.
 */
public class HorizontalBatterySummaryItem extends BatteryBarItem {

	public HorizontalBatterySummaryItem(Context context) {
		super(context, false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getLevel() >= 0) {
			Paint paint = getPaint();
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(getHeight() * 0.6f);
			canvas.drawText(getLevel() + "%", getWidth() / 2f, getHeight() * 0.75f, paint);
		}
	}
}
