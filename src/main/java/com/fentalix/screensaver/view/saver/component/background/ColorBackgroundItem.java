package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;
import android.graphics.Canvas;

import com.fentalix.screensaver.view.saver.component.SaverItem;

/**
 * A background of one colour, the text colour the layout gives it.
 */
public class ColorBackgroundItem extends SaverItem {

	public ColorBackgroundItem(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), getPaint());
	}
}
