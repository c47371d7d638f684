package com.fentalix.view.tools.anim.modules;

import android.graphics.RectF;

/**
 * The screen bounds of a module.
 */
public final class MyRect extends RectF {

	/**
	 * The left edge, where text starts before its gravity offset.
	 */
	public final float superLeft() {
		return left;
	}
}
