/*
 * Wraps one view shown as a system window through WindowManager. attachView must run first: it
 * stores the view and builds the layout params. addToWindow and removeFromWindow then add and
 * remove the view, with the attached flag making each a no-op when the view is already in that
 * state. releaseView drops the references to the view and the window manager.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public final class OverlayWindow {
	private View view;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private boolean attached = false;

	public final View getView() {
		return view;
	}

	public final void attachView(View view) {
		this.view = view;
		view.setFocusable(true);
		windowManager = (WindowManager) view.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = 0;
		layoutParams.height = 0;
		layoutParams.format = PixelFormat.RGBA_8888;
		// A system window type, so the view is shown above ordinary application windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	}

	public final void addToWindow() {
		if (attached == false) {
			windowManager.addView(view, layoutParams);
			attached = true;
		}
	}

	public final void removeFromWindow() {
		if (windowManager != null && attached == true) {
			windowManager.removeView(view);
		}
		// Cleared even when nothing was removed, so a later addToWindow adds the view again.
		attached = false;
	}

	public final void releaseView() {
		view = null;
		windowManager = null;
	}
}
