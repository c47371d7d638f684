/*
 * OneTimeGallery that reports touches to an optional ViewStateListener after Gallery has handled
 * them. A press sends true with the selected position. A release or cancel sends false with the
 * touch's x coordinate and then calls onRefresh. With no listener it behaves like its parent.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 每次只翻一页，并把翻页的开始和结束告诉ViewStateListener的Gallery.
 */
public class PanGallery extends OneTimeGallery {
	private ViewStateListener scrollCallback;

	public PanGallery(Context context) {
		super(context);
	}

	public PanGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PanGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollCallback(ViewStateListener callback) {
		this.scrollCallback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gallery handles the event first, so the listener sees the selection as it stands after
		// this touch.
		boolean result = super.onTouchEvent(event);
		if (scrollCallback != null) {
			// getAction is compared whole, so extra-finger down and up events match no case and
			// send nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scrollCallback.onStateChanged(true, getSelectedItemPosition());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release hands on where it happened: the detail screen toggles the info of the
				// item under it.
				scrollCallback.onStateChanged(false, (int) event.getX());
				scrollCallback.onRefresh();
				break;
			}
		}
		return result;
	}
}
