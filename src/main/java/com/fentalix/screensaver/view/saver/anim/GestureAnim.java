package com.fentalix.screensaver.view.saver.anim;

import com.fentalix.screensaver.view.saver.display.ScreenMetrics;
import com.fentalix.view.tools.anim.modules.AnimFrame;

/**
 * Makes one value of an item follow the finger: "according" 0 follows its x, 1 its y, from where
 * it was pressed; the distance goes through the curve of "method" times "multiple" and is added to
 * the value the item had at the press, kept between min and max.
 */
public final class GestureAnim {
	private int according;
	private int changeTarget;
	private int method;
	private float multiple;
	private int max = Integer.MAX_VALUE;
	private int min = Integer.MIN_VALUE;

	private boolean running;
	private int start;
	private int base;

	public GestureAnim(int according, int changeTarget, int method, float multiple) {
		this.according = according;
		this.changeTarget = changeTarget;
		this.method = method;
		this.multiple = multiple;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	private int follow(int x, int y) {
		// Finger positions are screen pixels; values are theme units.
		return according == 0 ? x * ScreenMetrics.BASE_WIDTH / ScreenMetrics.screenWidth
				: y * ScreenMetrics.BASE_HEIGHT / ScreenMetrics.screenHeight;
	}

	public void press(AnimFrame frame, int x, int y) {
		start = follow(x, y);
		base = TimeAnim.get(frame, changeTarget);
		running = true;
	}

	public void move(AnimFrame frame, int x, int y) {
		if (!running) {
			return;
		}
		int distance = follow(x, y) - start;
		int moved = (int) TimeAnim.curve(method, Math.abs(distance), multiple);
		int value = base + (distance < 0 ? -moved : moved);
		TimeAnim.set(frame, changeTarget, Math.max(min, Math.min(max, value)));
	}

	public void stop() {
		running = false;
	}
}
