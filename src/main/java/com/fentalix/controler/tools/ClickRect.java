package com.fentalix.controler.tools;

import com.fentalix.screensaver.view.saver.display.ScreenMetrics;

/**
 * A theme's touch rectangle, given for a 480 x 800 screen and scaled to the real one. The edges
 * themselves are outside.
 */
public class ClickRect {
	private final int minX;
	private final int minY;
	private final int maxX;
	private final int maxY;

	public ClickRect(int minX, int minY, int maxX, int maxY) {
		this.minX = ScreenMetrics.scaleX(minX);
		this.minY = ScreenMetrics.scaleY(minY);
		this.maxX = ScreenMetrics.scaleX(maxX);
		this.maxY = ScreenMetrics.scaleY(maxY);
	}

	public boolean contains(int x, int y) {
		return (x > this.minX) && (x < this.maxX) && (y > this.minY) && (y < this.maxY);
	}
}
