package com.fentalix.view.tools.anim.modules;

/**
 * The animatable values of one module: position and size in theme coordinates, alpha, the frame of
 * its folder, its rotation angle and hue. Animators write these by the "change" index.
 */
public final class AnimFrame {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha = 255;
	public int frame;
	public int angle;
	public int hue;
}
