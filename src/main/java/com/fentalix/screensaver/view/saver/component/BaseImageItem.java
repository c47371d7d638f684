package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * An item that shows one image of its folder, "<index>.png", scaled to its bounds; at first the
 * one its bounds' resource index names.
 */
public class BaseImageItem extends SaverItem {
	private Bitmap bitmap;
	private int index = -1;

	public BaseImageItem(Context context) {
		super(context);
	}

	@Override
	protected void onBoundsSet(ItemBounds bounds) {
		showImage(bounds.resourceIndex);
	}

	protected final void showImage(int index) {
		if (index != this.index) {
			this.index = index;
			bitmap = loadBitmap(index + ".png");
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new Rect(0, 0, getWidth(), getHeight()), getPaint());
		}
	}

	@Override
	public void release() {
		super.release();
		bitmap = null;
	}
}
