/*
 * Surface view that draws an AnimEngine and turns touches into named animations. The constructor
 * and reload both start "always_run" and parse rects.xml from ScreenSaverConfig.rootPath into this
 * view. Pressing an item starts its down_ animation. Moving between the item's zones plays in_ and
 * out_ animations, and releasing over a zone sends an unlock intent to the PostUnlockListener. The
 * engine calls back through AnimListener for clicks and gestures and through AnimCallback for
 * redraws.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.fentalix.da.wrapper.activity.RectXmlParser;
import com.fentalix.screensaver.controler.resource.ResourceManager;
import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;
import com.fentalix.screensaver.view.saver.data.ItemRegistry;
import com.fentalix.view.tools.anim.AnimCallback;
import com.fentalix.view.tools.anim.AnimEngine;
import com.fentalix.view.tools.anim.modules.AnimListener;
import com.fentalix.view.tools.anim.modules.AnimModule;
import com.fentalix.weather.weatherIf.ScreenRegion;

import java.io.InputStream;
import java.util.ArrayList;

public class SSLayout extends SurfaceView implements AnimCallback, AnimListener {

	/**
	 * ItemRegistry entries, tested in insertion order on touch down; the first one that matches is
	 * taken.
	 */
	private ArrayList items = new ArrayList();

	private AnimEngine animEngine;

	/**
	 * The item pressed on touch down and the zone the finger is over. Release and reset both clear
	 * them.
	 */
	private ItemRegistry pressedItem;
	private ScreenRegion hoveredZone;

	private PostUnlockListener unlockListener;

	public SSLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The engine reads animations from rootPath, so rootPath must be set before this view is
		// inflated.
		animEngine = new SaverResourceLoader(context);
		animEngine.setRootFolder(ScreenSaverConfig.rootPath);
		animEngine.setListener(this);
		animEngine.startAnim("always_run");
		animEngine.playAt("", 0, 0);
		InputStream rects = ResourceManager.getInstance().openStream("rects.xml", ScreenSaverConfig.rootPath);
		RectXmlParser.parseLayout(rects, this);
		animEngine.setCallback(this);
		// SurfaceView skips onDraw by default; this call lets the engine drawing in onDraw run.
		setWillNotDraw(false);
	}

	/**
	 * Vibrates for 30 ms, only when the shake preference is on.
	 */
	private void vibrateOnPress() {
		if (PreferenceStore.getInstance(getContext()).getBoolean("shake_switcher")) {
			Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(30);
		}
	}

	/**
	 * Consumes every event while the view is enabled and the engine exists, and returns false
	 * otherwise. Every event except an unmatched down is also passed to the engine at the end.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean handled = false;
		if (animEngine != null && isEnabled()) {
			handled = true;
			int x = (int) e.getX();
			int y = (int) e.getY();

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int size = items.size();
				for (int i = 0; i < size; ++i) {
					ItemRegistry ir = (ItemRegistry) items.get(i);
					if (ir.matches(x, y)) {
						pressedItem = ir;
						vibrateOnPress();
						break;
					}
				}
				// A press on an item triggers its down_ animation at the touch point and ends up_.
				// A press elsewhere goes straight to the engine, and the engine's result is
				// returned.
				if (pressedItem != null) {
					animEngine.triggerAt("down_" + pressedItem.getName(), x, y);
					animEngine.startAnim("down_" + pressedItem.getName());
					animEngine.endTimeAnim("up_" + pressedItem.getName());
				} else {
					return animEngine.dispatchTouch(e);
				}
				break;

			// While an item is held, the engine follows the finger. For item "lock", entering zone
			// "home" starts in_lock_home and vibrates. Moving on to zone "call" plays
			// out_lock_home, then in_lock_call, and vibrates. Leaving every zone plays
			// out_lock_call.
			case MotionEvent.ACTION_MOVE:
				if (pressedItem != null) {
					animEngine.moveTo(x, y);
					ScreenRegion zone = pressedItem.findItem(x, y);
					if (zone != null) {
						if (hoveredZone == null) {
							hoveredZone = zone;
						} else if (!hoveredZone.getName().equals(zone.getName())) {
							animEngine
									.startAnim("out_" + pressedItem.getName() + "_" + hoveredZone.getName());
							animEngine.endTimeAnim("in_" + pressedItem.getName() + "_" + hoveredZone.getName());
							hoveredZone = zone;
						} else {
							// Still in the same zone: skips the repeated vibration and the in_
							// animation.
							break;
						}
						vibrateOnPress();
						animEngine.startAnim("in_" + pressedItem.getName() + "_" + hoveredZone.getName());
					} else if (hoveredZone != null) {
						animEngine.endTimeAnim("in_" + pressedItem.getName() + "_" + hoveredZone.getName());
						animEngine.startAnim("out_" + pressedItem.getName() + "_" + hoveredZone.getName());
						hoveredZone = null;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// Releasing over a zone sends an unlock intent built from the zone id, while
				// releasing elsewhere plays "up_". Either way the "down_" animation stops and the
				// press and its hovered zone are cleared.
				if (pressedItem != null) {
					ScreenRegion zone = pressedItem.findItem(x, y);
					if (zone != null) {
						if (unlockListener != null) {
							// The zone id becomes the unlock intent, which the listener receives
							// through onPostUnlock.
							Intent intent = PatternUnlockListener.createUnlockIntent(zone.getId());
							unlockListener.onPostUnlock(intent);
						}
					} else {
						animEngine.startAnim("up_" + pressedItem.getName());
						animEngine.endTimeAnim("down_" + pressedItem.getName());
					}
					animEngine.stopAnim("down_" + pressedItem.getName());
					pressedItem = null;
					hoveredZone = null;
				}
				break;
			}

			animEngine.dispatchTouch(e);
		}

		return handled;
	}

	/**
	 * Releases the engine and sets it to null, after which onTouchEvent and reload do nothing.
	 */
	public final void destroy() {
		animEngine.release();
		animEngine = null;
	}

	public final void addItem(ItemRegistry ir) {
		items.add(ir);
	}

	public final void setUnlockListener(PostUnlockListener unlockListener) {
		this.unlockListener = unlockListener;
	}

	/**
	 * Callbacks map module ids to animation names; for example, a click on module "a" starts
	 * click_a.
	 */
	@Override
	public final void onClick(AnimModule module) {
		animEngine.startAnim("click_" + module.getId());
	}

	@Override
	public final void onGesture(AnimModule module, int baseX, int baseY) {
		animEngine.triggerAt("gesture_" + module.getId(), baseX, baseY);
	}

	public final void resume() {
		animEngine.resume();
		postInvalidate();
	}

	@Override
	public final void onGestureEnd(AnimModule module) {
		animEngine.stopAnim("gesture_" + module.getId());
	}

	@Override
	public final void onGestureMove(AnimModule module, int dx, int dy) {
		animEngine.moveTo(dx, dy);
	}

	public final void pause() {
		animEngine.pause();
	}

	@Override
	public final void onRedraw() {
		postInvalidate();
	}

	/**
	 * Clears the press and the engine, then restarts always_run without reading rects.xml again.
	 * BaseScreenActivity uses this when the theme is unchanged.
	 */
	public final void reset() {
		pressedItem = null;
		hoveredZone = null;
		animEngine.clear();
		animEngine.startAnim("always_run");
		animEngine.playAt("", 0, 0);
	}

	/**
	 * This rebuilds from ScreenSaverConfig.rootPath, so callers set that first. It does nothing after
	 * destroy.
	 */
	public final void reload() {
		if (animEngine != null) {
			animEngine.reset();
			animEngine.setRootFolder(ScreenSaverConfig.rootPath);
			animEngine.setListener(this);
			animEngine.startAnim("always_run");
			animEngine.playAt("", 0, 0);
			// Emptied before rects.xml is parsed again, so items from the previous theme do not
			// stay.
			items.clear();
			InputStream rects = ResourceManager.getInstance().openStream("rects.xml", ScreenSaverConfig.rootPath);
			RectXmlParser.parseLayout(rects, this);
			animEngine.setCallback(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The engine draws first, and the SurfaceView's own drawing comes after.
		animEngine.draw(canvas);
		super.onDraw(canvas);
	}
}
