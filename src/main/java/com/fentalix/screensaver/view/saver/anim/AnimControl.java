/*
 * Groups the animations an item runs during one press of an unlock rect and passes each touch
 * phase to them, all acting on the caller's AnimFrame. A press stops the up animations and starts
 * the down and finger-following ones; moves feed the finger position to the follow ones; entering
 * a target rect swaps its out animations for its in ones, and leaving reverses that for the rect
 * last entered; release stops down and follow animations and starts up ones. tick advances only
 * the time-based lists, because the follow animations write the frame inside move.
 */
package com.fentalix.screensaver.view.saver.anim;

import com.fentalix.view.tools.anim.modules.AnimFrame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What an item does while one unlock rect is used: down animations on the press, move animations
 * following the finger, in and out animations on entering and leaving each target rect (by its
 * name), and up animations when the finger is lifted elsewhere.
 */
public final class AnimControl {
	private ArrayList downAnims = new ArrayList();
	private ArrayList upAnims = new ArrayList();
	private ArrayList moveAnims = new ArrayList();
	private HashMap inAnims = new HashMap();
	private HashMap outAnims = new HashMap();
	/**
	 * Name of the target rect currently entered, or null; leave reads it to know whose in
	 * animations to stop and whose out animations to start.
	 */
	private String entered;

	public void addDownAnim(TimeAnim anim) {
		downAnims.add(anim);
	}

	public void addUpAnim(TimeAnim anim) {
		upAnims.add(anim);
	}

	public void addMoveAnim(GestureAnim anim) {
		moveAnims.add(anim);
	}

	public void addInAnim(String upRect, TimeAnim anim) {
		list(inAnims, upRect).add(anim);
	}

	public void addOutAnim(String upRect, TimeAnim anim) {
		list(outAnims, upRect).add(anim);
	}

	/**
	 * Returns the list stored under key, creating and storing an empty one on first use, so
	 * several adds for one rect name collect in one list.
	 */
	private static ArrayList list(HashMap map, String key) {
		ArrayList list = (ArrayList) map.get(key);
		if (list == null) {
			list = new ArrayList();
			map.put(key, list);
		}
		return list;
	}

	private static void start(ArrayList anims, AnimFrame frame) {
		if (anims != null) {
			for (int i = 0; i < anims.size(); i++) {
				((TimeAnim) anims.get(i)).start(frame);
			}
		}
	}

	private static void stop(ArrayList anims) {
		if (anims != null) {
			for (int i = 0; i < anims.size(); i++) {
				((TimeAnim) anims.get(i)).stop();
			}
		}
	}

	public void press(AnimFrame frame, int x, int y) {
		stop(upAnims);
		entered = null;
		start(downAnims, frame);
		for (int i = 0; i < moveAnims.size(); i++) {
			((GestureAnim) moveAnims.get(i)).press(frame, x, y);
		}
	}

	public void move(AnimFrame frame, int x, int y) {
		for (int i = 0; i < moveAnims.size(); i++) {
			((GestureAnim) moveAnims.get(i)).move(frame, x, y);
		}
	}

	public void enter(AnimFrame frame, String upRect) {
		entered = upRect;
		stop((ArrayList) outAnims.get(upRect));
		start((ArrayList) inAnims.get(upRect), frame);
	}

	public void leave(AnimFrame frame) {
		if (entered != null) {
			stop((ArrayList) inAnims.get(entered));
			start((ArrayList) outAnims.get(entered), frame);
			entered = null;
		}
	}

	public void release(AnimFrame frame) {
		stop(downAnims);
		for (int i = 0; i < moveAnims.size(); i++) {
			((GestureAnim) moveAnims.get(i)).stop();
		}
		start(upAnims, frame);
	}

	/**
	 * Advances the running down, up, in and out animations; returns whether a value changed.
	 */
	public boolean tick(AnimFrame frame) {
		// Uses non-short-circuit | so the up animations still tick when the down ones already
		// changed something; || would skip them.
		boolean changed = tick(downAnims, frame) | tick(upAnims, frame);
		changed |= tickAll(inAnims, frame);
		changed |= tickAll(outAnims, frame);
		return changed;
	}

	private static boolean tickAll(HashMap map, AnimFrame frame) {
		boolean changed = false;
		for (Object anims : map.values()) {
			changed |= tick((ArrayList) anims, frame);
		}
		return changed;
	}

	private static boolean tick(ArrayList anims, AnimFrame frame) {
		boolean changed = false;
		for (int i = 0; i < anims.size(); i++) {
			changed |= ((TimeAnim) anims.get(i)).tick(frame);
		}
		return changed;
	}
}
