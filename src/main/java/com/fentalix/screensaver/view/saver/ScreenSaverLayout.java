/*
 * Draws a transparent layer of saver items and turns touches into unlock requests. Regions added
 * through addRegion are hit-tested when a finger goes down. During a press every child view, cast
 * to SaverItem, is told of press, move, enter, leave and release. Lifting over an item of the
 * pressed region sends an unlock intent to the listener. Every draw pass first wipes the canvas
 * with a CLEAR paint, and startTicking and stopTicking post and remove tickRunnable on a Handler.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.saver.data.ItemRegistry;
import com.fentalix.screensaver.view.saver.component.RegionItem;
import com.fentalix.screensaver.view.saver.component.SaverItem;
import com.fentalix.weather.weatherIf.ScreenRegion;

import java.util.ArrayList;

/**
 * 屏保布局组件
 */
public class ScreenSaverLayout extends AbsoluteLayout {

	/**
	 * regions are hit-tested on press; items holds the items added through addItem.
	 */
	private ScreenRegion hoveredRegion;
	private ArrayList regions = new ArrayList();
	private PostUnlockListener unlockListener;
	/**
	 * Region hit on ACTION_DOWN; while non-null a press is in progress, and ACTION_UP clears it.
	 */
	private ItemRegistry pressedRegion;
	/**
	 * With the CLEAR transfer mode, drawPaint sets every pixel to transparent instead of painting
	 * a colour.
	 */
	private Paint clearPaint = new Paint();
	private ArrayList items = new ArrayList();

	public ScreenSaverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// A ViewGroup skips onDraw by default; this makes the clearing in onDraw run.
		setWillNotDraw(false);
	}

	private void vibrateIfEnabled() {
		if(PreferenceStore.getInstance(this.getContext()).getBoolean("shake_switcher")) {
			Vibrator vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE); 
			vibrator.vibrate(30);
		}
	}

	public final int getItemCount() {
		return items.size();
	}

	public final RegionItem getItem(int index) {
		return (RegionItem) items.get(index);
	}

	public final void addItem(RegionItem item) {
		// The parent is set and init runs before the item joins the list.
		item.setParent(this);
		item.init();
		items.add(item);
	}

	public final void addRegion(ItemRegistry registry) {
		regions.add(registry);
	}

	public final void setUnlockListener(PostUnlockListener listener) {
		unlockListener = listener;
	}

	public final boolean hasContent() {
		boolean bool;
		// True only with at least one child view and at least one region.
		if ((this.getChildCount() <= 0) || (this.regions.size() <= 0))
			bool = false;
		else
			bool = true;
		return bool;
	}

	/**
	 * A Handler built with no Looper binds to the thread that constructs this layout.
	 */
	Handler handler = new Handler();
	public final void startTicking() {
		// Posts tickRunnable once; stopTicking removes any pending post of it.
		handler.post(tickRunnable);
	}

	public final void stopTicking() {
		handler.removeCallbacks(tickRunnable);
	}

	protected void dispatchDraw(Canvas canvas) {
		canvas.drawPaint(this.clearPaint);
		super.dispatchDraw(canvas);
	}

	public void draw(Canvas canvas) {
		canvas.drawPaint(this.clearPaint);
		super.draw(canvas);
	}

	public final void release() {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child must be a SaverItem, since the cast sits outside the try; exceptions
			// from release itself are swallowed so one item cannot stop the rest. After the lists
			// are nulled, item, region and touch methods throw NullPointerException.
			SaverItem item = (SaverItem) getChildAt(i);
			try {
				item.release();
			} catch (Exception e) {
			}
		}
		items.clear();
		items=null;
		regions.clear();
		regions=null;
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawPaint(this.clearPaint);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		// The activities disable this layout while a panel is open, so touches are refused then.
		if (!this.isEnabled()) {
			handled = false;
		} else {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The first matching region in insertion order wins.
				for (ItemRegistry region : (ArrayList<ItemRegistry>) this.regions) {
					if (region.matches(x, y)) {
						this.pressedRegion = region;
						vibrateIfEnabled();
						break;
					}
				}
				// 没有按中任何解锁区域时不消费事件
				if (pressedRegion == null) {
					// Returning false on ACTION_DOWN means this view gets no further events of
					// that gesture, so the MOVE and UP cases only handle presses that hit a
					// region.
					return false;
				}
				for (int j = 0; j < this.getChildCount(); j++) {
					((SaverItem) this.getChildAt(j)).onPress(pressedRegion.getName(), x, y);
				}
				break;
			// On ACTION_UP, releasing over an item reports an unlock intent built from its id;
			// releasing anywhere else tells the children onRelease. Either way the press and its
			// hovered item end.
			case MotionEvent.ACTION_UP:
				if (pressedRegion != null) {
					ScreenRegion region = pressedRegion.findItem(x, y);
					if (region == null) {
						for (int j = 0; j < this.getChildCount(); j++) {
							((SaverItem) getChildAt(j)).onRelease();
						}
					} else {
						if (this.unlockListener != null) {
							Intent intent = PatternUnlockListener.createUnlockIntent(region.getId());
							unlockListener.onPostUnlock(intent);
						}
					}
					pressedRegion = null;
					hoveredRegion = null;
				} 
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressedRegion != null) {
					for (int j = 0; j < this.getChildCount(); j++) {
						((SaverItem) this.getChildAt(j)).onMove(x, y);
					}
					ScreenRegion region = pressedRegion.findItem(x, y);
					if (region == null) {
						if (this.hoveredRegion != null) {
							for (int j = 0; j < this.getChildCount(); j++) {
								((SaverItem) this
										.getChildAt(j)).onLeave();
							}
							hoveredRegion = null;
						}
						break;
					}
	
					// Moving from item "a" onto "b": the names differ, every child gets onLeave,
					// hoveredRegion becomes "b", the device vibrates and onEnter("b") follows.
					// Entering from empty space skips onLeave, and staying on "a" does nothing.
					if ((this.hoveredRegion == null)
							|| !(this.hoveredRegion.getName().equals(region
									.getName()))) {
						if (this.hoveredRegion == null) {
							this.hoveredRegion = region;
						} else {
							this.hoveredRegion = region;
							for (int j = 0; j < getChildCount(); j++) {
								((SaverItem) this
										.getChildAt(j)).onLeave();
							}
						}
						String str = region.getName();
						vibrateIfEnabled();
						for (int j = 0; j < getChildCount(); j++) {
							((SaverItem) this
									.getChildAt(j)).onEnter(str);
						}
					}
				} 
				break;
			}
			handled = true;
		} 

		return handled;
	}

	Runnable tickRunnable = new LayoutRefreshTask(this);
	
}
