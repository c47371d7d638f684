/*
 * Gallery in which any fling moves the selection by exactly one item, the same way a left or right
 * arrow key press would.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只翻一页的Gallery.
 */
public class OneTimeGallery extends Gallery {

	public OneTimeGallery(Context context) {
		super(context);
	}

	public OneTimeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneTimeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑动翻到下一页，向右滑动翻到上一页
		if (velocityX < 0) {
			// Returning true marks the fling as handled, so Gallery's own fling, which could pass
			// many items, never runs. A zero horizontal velocity steps back one item.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		return true;
	}
}
