package com.fentalix.screensaver.view.saver.component;

/**
 * Where an item of a theme layout stands, in theme units (a 480 x 800 screen), its alpha, and which
 * image of its folder it shows first (0-based).
 */
public final class ItemBounds {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha = 255;
	public int resourceIndex = 0;
}
