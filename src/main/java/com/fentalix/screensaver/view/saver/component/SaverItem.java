package com.fentalix.screensaver.view.saver.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.fentalix.screensaver.controler.resource.ResourceManager;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.anim.TimeAnim;
import com.fentalix.screensaver.view.saver.core.ScreenSaverConfig;
import com.fentalix.screensaver.view.saver.display.ScreenMetrics;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.view.tools.anim.modules.AnimFrame;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One item of a theme layout (before code version 7): a view placed by its bounds in theme units,
 * whose position, size, angle and alpha its animations change. The always-run animations start with
 * start(); an unlock rect's AnimControl runs while that rect is pressed. update() is one tick.
 */
public abstract class SaverItem extends View implements InformationCenter.Receiver {
	private String folderName = "";
	private int textColor = Color.WHITE;
	private ItemBounds bounds = new ItemBounds();
	private AnimFrame frame = new AnimFrame();
	private AnimFrame shown = new AnimFrame();
	private HashMap controls = new HashMap();
	private ArrayList anims = new ArrayList();
	private AnimControl pressed;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public SaverItem(Context context) {
		super(context);
		paint.setColor(textColor);
	}

	public final void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public final String getFolderName() {
		return folderName;
	}

	public final void setTextColor(String color) {
		textColor = Color.parseColor(color);
		paint.setColor(textColor);
	}

	public final int getTextColor() {
		return textColor;
	}

	protected final Paint getPaint() {
		return paint;
	}

	public final void setBounds(ItemBounds bounds) {
		this.bounds = bounds;
		frame.x = bounds.x;
		frame.y = bounds.y;
		frame.width = bounds.width;
		frame.height = bounds.height;
		frame.alpha = bounds.alpha;
		shown.width = -1;
		applyFrame();
		onBoundsSet(bounds);
	}

	public final ItemBounds getItemBounds() {
		return bounds;
	}

	/**
	 * Called once the item has its bounds and folder.
	 */
	protected void onBoundsSet(ItemBounds bounds) {
	}

	public final void setAnimControl(String rectId, AnimControl control) {
		controls.put(rectId, control);
	}

	public final void addAnim(TimeAnim anim) {
		anims.add(anim);
	}

	/**
	 * The key of the state this item shows, for the InformationCenter; null for none.
	 */
	public String getKey() {
		return null;
	}

	@Override
	public void onInformation(Context context, Intent intent) {
	}

	public void start() {
		for (int i = 0; i < anims.size(); i++) {
			((TimeAnim) anims.get(i)).start(frame);
		}
	}

	public void update() {
		boolean changed = false;
		for (int i = 0; i < anims.size(); i++) {
			changed |= ((TimeAnim) anims.get(i)).tick(frame);
		}
		if (pressed != null) {
			changed |= pressed.tick(frame);
		}
		if (changed) {
			applyFrame();
		}
		if (onTick()) {
			invalidate();
		}
	}

	/**
	 * Called on every tick; returns true when the content changed and must be drawn again.
	 */
	protected boolean onTick() {
		return false;
	}

	private void applyFrame() {
		if (frame.x != shown.x || frame.y != shown.y || frame.width != shown.width
				|| frame.height != shown.height) {
			setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.scaleX(frame.width),
					ScreenMetrics.scaleY(frame.height), ScreenMetrics.scaleX(frame.x), ScreenMetrics
							.scaleY(frame.y)));
		}
		setAlpha(Math.max(0, Math.min(255, frame.alpha)) / 255f);
		setRotation(frame.angle);
		shown.x = frame.x;
		shown.y = frame.y;
		shown.width = frame.width;
		shown.height = frame.height;
	}

	public void onPress(String rectName, int x, int y) {
		pressed = (AnimControl) controls.get(rectName);
		if (pressed != null) {
			pressed.press(frame, x, y);
		}
	}

	public void onMove(int x, int y) {
		if (pressed != null) {
			pressed.move(frame, x, y);
			applyFrame();
		}
	}

	public void onEnter(String upRectName) {
		if (pressed != null) {
			pressed.enter(frame, upRectName);
		}
	}

	public void onLeave() {
		if (pressed != null) {
			pressed.leave(frame);
		}
	}

	public void onRelease() {
		if (pressed != null) {
			pressed.release(frame);
		}
	}

	public void release() {
		anims.clear();
		controls.clear();
		pressed = null;
	}

	/**
	 * An image of the item's folder in the current theme, or null when there is none.
	 */
	protected final Bitmap loadBitmap(String name) {
		try {
			InputStream is = ResourceManager.getInstance().openStream(folderName + "/" + name,
					ScreenSaverConfig.rootPath);
			if (is == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
