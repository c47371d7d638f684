package com.fentalix.view.tools.anim;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Maps theme coordinates, given for a base size, to the pixels of the canvas they are drawn on.
 * Subclasses decide the canvas size from the display: computeWidth gives its width and
 * computeHeight its height. A canvas wider than the display scrolls sideways by an offset.
 */
public abstract class AnimContext {
	private Display display;
	private int baseWidth = 480;
	private int baseHeight = 800;
	private int width;
	private int height;
	private float offset;

	public AnimContext(Context context) {
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
	}

	public abstract int computeWidth(int baseWidth, int baseHeight, Display display);

	public abstract int computeHeight(Display display);

	public final void setBaseSize(int baseHeight, int baseWidth) {
		this.baseHeight = baseHeight;
		this.baseWidth = baseWidth;
		width = computeWidth(baseWidth, baseHeight, display);
		height = computeHeight(display);
	}

	private void measure() {
		if (width == 0 || height == 0) {
			setBaseSize(baseHeight, baseWidth);
		}
	}

	public final int scaleX(int x) {
		measure();
		return x * width / baseWidth;
	}

	public final int scaleY(int y) {
		measure();
		return y * height / baseHeight;
	}

	public final int scaleWidth(int w) {
		return scaleX(w);
	}

	public final int scaleHeight(int h) {
		return scaleY(h);
	}

	/**
	 * progress runs from 0 (left end of the canvas on screen) to 1 (right end on screen).
	 */
	public final void setOffsetProgress(float progress) {
		measure();
		offset = (display.getWidth() - width) * progress;
	}

	public final float getOffset() {
		return offset;
	}

	public final float getOffsetX() {
		return offset;
	}
}
