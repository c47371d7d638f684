package com.fentalix.screensaver.view.saver.anim;

import com.fentalix.view.tools.anim.modules.AnimFrame;

/**
 * Moves one value of an item, once per tick, from where it stands to targetValue: "change_target"
 * 0 x, 1 y, 2 width, 3 height, 4 angle, 5 alpha; "method" 0 straight, 1 speeding up, 2 slowing
 * down; "multiple" the speed. After reaching the target it runs again repeatTimes more times (-1
 * for ever): from the start again, or back and forth with repeat_method -1.
 */
public final class TimeAnim {
	private int changeTarget;
	private int targetValue;
	private float multiple;
	private int method;
	private int repeatTimes;
	private int repeatMethod = 1;

	private boolean running;
	private int from, to;
	private int ticks;
	private int cycle;

	public TimeAnim(int changeTarget, int targetValue, float multiple, int method) {
		this.changeTarget = changeTarget;
		this.targetValue = targetValue;
		this.multiple = Math.abs(multiple);
		this.method = method;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	public void setRepeatMethod(int repeatMethod) {
		this.repeatMethod = repeatMethod;
	}

	/**
	 * Starts from the item's current value. Starting a running animation starts it over.
	 */
	public void start(AnimFrame frame) {
		from = get(frame, changeTarget);
		to = targetValue;
		ticks = 0;
		cycle = 0;
		running = true;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Returns whether the value changed.
	 */
	public boolean tick(AnimFrame frame) {
		if (!running) {
			return false;
		}
		ticks++;
		int distance = (int) curve(method, ticks, multiple);
		int value;
		if (distance >= Math.abs(to - from)) {
			value = to;
			if (repeatTimes == -1 || cycle < repeatTimes) {
				cycle++;
				ticks = 0;
				if (repeatMethod == -1) {
					to = from;
					from = value;
				} else {
					value = from;
				}
			} else {
				running = false;
			}
		} else {
			value = from + (to > from ? distance : -distance);
		}
		int old = get(frame, changeTarget);
		set(frame, changeTarget, value);
		return old != value;
	}

	/**
	 * The distance covered after t ticks.
	 */
	static float curve(int method, int t, float multiple) {
		switch (method) {
		case 1:
			return t * t * multiple / 10f;
		case 2:
			return (float) (multiple * Math.sqrt(t * 100f));
		default:
			return t * multiple;
		}
	}

	static int get(AnimFrame frame, int target) {
		switch (target) {
		case 0:
			return frame.x;
		case 1:
			return frame.y;
		case 2:
			return frame.width;
		case 3:
			return frame.height;
		case 4:
			return frame.angle;
		case 5:
			return frame.alpha;
		default:
			return 0;
		}
	}

	static void set(AnimFrame frame, int target, int value) {
		switch (target) {
		case 0:
			frame.x = value;
			break;
		case 1:
			frame.y = value;
			break;
		case 2:
			frame.width = value;
			break;
		case 3:
			frame.height = value;
			break;
		case 4:
			frame.angle = value;
			break;
		case 5:
			frame.alpha = value;
			break;
		}
	}
}
