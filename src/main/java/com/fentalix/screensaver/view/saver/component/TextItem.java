package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An item that shows one line of text in its text colour, as high as its bounds, centred.
 */
public abstract class TextItem extends SaverItem {
	private String text = "";

	public TextItem(Context context) {
		super(context);
		getPaint().setTextAlign(Paint.Align.CENTER);
	}

	protected final void setText(String text) {
		if (text != null && !text.equals(this.text)) {
			this.text = text;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setTextSize(getHeight() * 0.8f);
		canvas.drawText(text, getWidth() / 2f, getHeight() * 0.8f, paint);
	}
}
