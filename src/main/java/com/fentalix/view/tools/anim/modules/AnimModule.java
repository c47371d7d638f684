/*
 * Runs one animated element described by an XML element. The constructor parses its position,
 * size, alpha, blend mode and tagged child animators, and subclasses supply drawing, frame
 * playback and extra attributes. Animators write only into baseState. refreshLayout then copies
 * changed values into state: alpha goes to the paint, the frame to playFolder and the geometry to
 * bounds through layoutBounds. Callers drive it through the tick, gesture and accelerometer
 * methods, draw renders it rotated about the bounds centre, and resetToDefault restores the parsed
 * values kept in targetState.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.util.AttributeReader;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.animator.DirectAnimator;
import com.fentalix.view.tools.anim.animator.RepeatAnimator;
import com.fentalix.view.tools.anim.animator.SmoothValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public abstract class AnimModule {

	private AnimController host;
	private AnimContext screen;
	private String id;
	private String tagName;
	private Paint paint = new Paint();
	private String folder;
	/**
	 * Values last applied to the paint, the frame and the bounds; comparing them with baseState
	 * shows what changed.
	 */
	private AnimFrame state = new AnimFrame();
	/**
	 * Values the animators write into; only refreshLayout, layoutBounds and resetToDefault move
	 * them into state.
	 */
	private AnimFrame baseState = new AnimFrame();
	/**
	 * Values parsed from XML, left unchanged so that resetToDefault can restore them.
	 */
	private AnimFrame targetState = new AnimFrame();
	/**
	 * Screen-space rectangle in scaled pixels, including the horizontal offset; it serves hit
	 * tests and the rotation centre.
	 */
	private MyRect bounds = new MyRect();
	/**
	 * Read from "level", default 0; it multiplies the screen's X offset, so a module without level
	 * gets no offset.
	 */
	private float scale = 1;
	private float angleMultiple = 1;
	/**
	 * Each map keys a tag attribute to a list of animators; several children with the same tag
	 * append to one list.
	 */
	private HashMap timeAnims = new HashMap();
	private HashMap gestureAnims = new HashMap();
	private HashMap accAnims = new HashMap();
	private AnimListener listener;

	/**
	 * screen must be set before parse, because layoutBounds and the animators use it. parse runs
	 * inside this constructor, so subclass overrides such as parseAttributes, playFolder and
	 * onLayoutChanged run before subclass field initialisers.
	 */
	public AnimModule(AnimController animController,
			AnimContext animContext, XmlPullParser xmlParser) {
		this.host = animController;
		this.screen = animContext;
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		parse(xmlParser);
	}

	/**
	 * Geometry is handed to layoutBounds(true), which copies x, y, width and height into state
	 * itself, so after one call every field matches baseState and a repeat call changes nothing.
	 */
	private void refreshLayout() {
		if (this.state.alpha != this.baseState.alpha) {
			this.state.alpha = this.baseState.alpha;
			this.paint.setAlpha(this.state.alpha);
		}
		if (this.state.frame != this.baseState.frame) {
			this.state.frame = this.baseState.frame;
			refreshFolder();
		}
		if (this.state.angle != this.baseState.angle)
			this.state.angle = this.baseState.angle;
		if ((this.state.x == this.baseState.x)
				&& (this.state.y == this.baseState.y)
				&& (this.state.width == this.baseState.width)
				&& (this.state.height == this.baseState.height))
			return;
		layoutBounds(true);
	}

	private void refreshFolder() {
		if (this.folder == null)
			return;
		playFolder(this.folder, this.state.frame);
	}

	/**
	 * After this screen is null, so any later refresh that reaches layoutBounds throws.
	 */
	public void release() {
		this.gestureAnims.clear();
		this.timeAnims.clear();
		this.accAnims.clear();
		this.host = null;
		this.listener = null;
		this.screen = null;
	}

	/**
	 * Steps every accelerometer animator under all tags with the X reading negated; triggerAcc
	 * works on a single tag.
	 */
	public final void applyAccelerometer(float accX, float accY) {
		Iterator entryIterator = this.accAnims.entrySet().iterator();
		while (entryIterator.hasNext()) {
			Iterator animIterator = ((ArrayList) ((Map.Entry) entryIterator
					.next()).getValue()).iterator();
			while (animIterator.hasNext())
				((SmoothValueAnimator) animIterator.next()).step(-accX,
						accY, this.baseState);
		}
		refreshLayout();
	}

	public final void notifyDown(int x, int y) {
		if (this.listener != null)
			this.listener.onGesture(this, x, y);
	}

	protected abstract void drawSelf(Canvas canvas);

	public final void setListener(AnimListener animListener) {
		this.listener = animListener;
	}

	/**
	 * Only prepares one tag's animators against baseState; the result shows once tickTimeAnims
	 * calls refreshLayout. An unknown tag does nothing.
	 */
	public void triggerTimeAnim(String tag) {
		ArrayList animList = (ArrayList) this.timeAnims.get(tag);
		if (animList == null)
			return;
		int i = 0;
		while (i < animList.size()) {
			((RepeatAnimator) animList.get(i)).setupModule(this.baseState);
			i += 1;
		}
	}

	protected abstract void playFolder(String folderName, int frame);

	/**
	 * Changes written here reach state and bounds only on the next refreshLayout, which
	 * updateGestures performs.
	 */
	public void triggerGesture(String tag, int x, int y) {
		ArrayList animList = (ArrayList) this.gestureAnims
				.get(tag);
		if (animList == null)
			return;
		int i = 0;
		while (i < animList.size()) {
			((DirectAnimator) animList.get(i)).applyValue(this.baseState,
					x, y);
			i += 1;
		}
	}

	protected abstract void parseAttributes(XmlPullParser parser);

	// With isInit set, position and size changes are applied to the current bounds,
	// a size change keeping the centre in place.
	public final void layoutBounds(boolean isInit) {
		int width = this.screen.scaleX(this.baseState.width);
		int height = this.screen.scaleY(this.baseState.height);
		int x = this.screen.scaleX(this.baseState.x);
		int y = this.screen.scaleY(this.baseState.y);
		int pos = x;
		int top = y;
		// The offset is scaled by level and truncated, e.g. getOffsetX 30 with level 0.5 gives 15.
		int offsetX = (int) (this.screen.getOffsetX()*scale);
		if (isInit) {
			// The current bounds hold the offset added at the last layout; it is taken off here and
			// added again below.
			this.bounds.offset(-offsetX, 0.0F);
			// A move shifts the current left edge by the scaled difference, e.g. scaled x going
			// from 100 to 120 adds 20, which keeps any earlier centring shift.
			if (this.state.x != this.baseState.x) {
				pos = this.screen.scaleX(this.state.x);
				this.bounds.left += x - pos;
				this.state.x = this.baseState.x;
			}
			if (this.state.y != this.baseState.y) {
				pos = this.screen.scaleY(this.state.y);
				this.bounds.top += y - pos;
				this.state.y = this.baseState.y;
			}
			pos = (int) this.bounds.left;
			// Example: left 100, old scaled width 40, new width 60 gives pos = 100 - 30 + 20 = 90,
			// so 90..150 keeps the centre at 120; halving with integers can drift a pixel for odd
			// sizes.
			if (this.state.width != this.baseState.width) {
				pos = this.screen.scaleX(this.state.width);
				pos = (int) (this.bounds.left - width / 2 + pos / 2);
				this.state.width = this.baseState.width;
			}
			top = (int) this.bounds.top;
			if (this.state.height != this.baseState.height) {
				int oldHeight = this.screen.scaleY(this.state.height);
				top = (int) (this.bounds.top - height / 2 + oldHeight / 2);
				this.state.height = this.baseState.height;
			}
		}
		// Without isInit the rectangle comes straight from the scaled base x and y.
		this.bounds.set(pos, top, pos + width, top + height);
		this.bounds.offset(offsetX, 0.0F);
		onLayoutChanged();
	}

	/**
	 * Called from parse before the geometry is read; with no folder nothing is played.
	 */
	public final void playDefault() {
		if (this.folder == null)
			return;
		playFolder(this.folder, 0);
	}

	public final void notifyMove(int x, int y) {
		if (this.listener != null)
			this.listener.onGestureMove(this, x, y);
	}

	/**
	 * A zero angle skips save and rotate; otherwise save and restore keep the rotation off
	 * anything drawn later.
	 */
	public void draw(Canvas canvas) {
		if (this.state.angle == 0) {
			drawSelf(canvas);
			return;
		}
		canvas.save();
		canvas.rotate(this.state.angle * this.angleMultiple,
				this.bounds.centerX(), this.bounds.centerY());
		drawSelf(canvas);
		canvas.restore();
	}

	public void endTimeAnim(String tag) {
		ArrayList animList = (ArrayList) this.timeAnims.get(tag);
		if (animList == null)
			return;
		int i = 0;
		while (i < animList.size()) {
			((RepeatAnimator) animList.get(i)).reset();
			i += 1;
		}
	}

	/**
	 * Writes one tag's accelerometer animators into baseState; the change shows on the next
	 * applyAccelerometer.
	 */
	public final void triggerAcc(String tag, int x, int y) {
		ArrayList animList = (ArrayList) this.accAnims.get(tag);
		if (animList == null)
			return;
		int i = 0;
		while (i < animList.size()) {
			((SmoothValueAnimator) animList.get(i)).applyValue(
					this.baseState, x, y);
			i += 1;
		}
	}

	/**
	 * Each geometry and alpha value goes into all three frames, so they start equal and the first
	 * refreshLayout sees no change. "folder" defaults to the element's own name.
	 */
	public void parse(XmlPullParser parser) {
		try {
			tagName = parser.getName();
			id = AttributeReader.readString(parser, "id", false, "null");
			AttributeReader.readInt(parser, "editable", false, 0);
			// The editable value is read and discarded.
			scale = AttributeReader.readFloat(parser, "level", false, 0f);
			folder = AttributeReader.readString(parser, "folder", false, tagName);
			angleMultiple = AttributeReader.readFloat(parser, "angle_mutiple", false, 1f);
			playDefault();
			int value = AttributeReader.readInt(parser, "x", true, 0);
			baseState.x = value;
			state.x = value;
			targetState.x = value;
			value = AttributeReader.readInt(parser, "y", true, 0);
			baseState.y = value;
			state.y = value;
			targetState.y = value;
			value = AttributeReader.readInt(parser, "width", true, 0);
			baseState.width = value;
			state.width = value;
			targetState.width = value;
			value = AttributeReader.readInt(parser, "height", true, 0);
			baseState.height = value;
			state.height = value;
			targetState.height = value;
			layoutBounds(false);
			value = AttributeReader.readInt(parser, "alpha", false, 255);
			baseState.alpha = value;
			state.alpha = value;
			targetState.alpha = value;
			paint.setAlpha(state.alpha);

			// The mask names a PorterDuff.Mode in any letter case; an unknown name makes valueOf
			// throw, and the catch then skips parseAttributes and every child animator.
			String maskStr = AttributeReader.readAttribute(parser, "mask", false);
			if (maskStr != null) {
				PorterDuff.Mode maskMode = PorterDuff.Mode.valueOf(maskStr.toUpperCase());
				if (maskMode != null) {
					paint.setXfermode(new PorterDuffXfermode(maskMode));
				}
			}
			parseAttributes(parser);

			// Reads events until one whose name equals this element's tag; each known child is
			// filed under its tag attribute, and the next() after it steps past one more event.
			while (true) {
				parser.next();
				if (tagName.equals(parser.getName())) {
					break;
				} else if ("time_anim".equals(parser.getName())) {
					String tag = parser.getAttributeValue("", "tag");
					ArrayList list = (ArrayList) timeAnims.get(tag);
					if (list == null) {
						list = new ArrayList();
						timeAnims.put(tag, list);
					}
					list.add(new RepeatAnimator(parser));
					parser.next();
				} else if ("gesture_anim".equals(parser.getName())) {
					String tag = parser.getAttributeValue("", "tag");
					ArrayList list = (ArrayList) gestureAnims.get(tag);
					if (list == null) {
						list = new ArrayList();
						gestureAnims.put(tag, list);
					}
					list.add(new DirectAnimator(parser, screen));
					parser.next();
				} else if ("acc_anim".equals(parser.getName())) {
					String tag = parser.getAttributeValue("", "tag");
					ArrayList list = (ArrayList) accAnims.get(tag);
					if (list == null) {
						list = new ArrayList();
						accAnims.put(tag, list);
					}
					list.add(new SmoothValueAnimator(parser, screen));
					parser.next();
				}
			}

		} catch (Exception e) {
			// Any failure leaves the module partly parsed; nothing is rethrown.
			e.printStackTrace();
		}
	}

	public void notifyStart() {
		if (listener == null)
			return;
		listener.onClick(this);
	}

	/**
	 * The coordinates are not passed on.
	 */
	public final void notifyEnd(int x, int y) {
		if (listener == null)
			return;
		listener.onGestureEnd(this);
	}

	public void endGesture(String tag) {
		ArrayList animList = (ArrayList) gestureAnims.get(tag);
		if (animList == null) {
			return;
		}
		for (int i = 0; i < animList.size(); i++) {
			((DirectAnimator) animList.get(i)).reset();
		}
	}

	protected abstract void onLayoutChanged();

	public final void setFolder(String folderName) {
		this.folder = folderName;
	}

	/**
	 * Uses the unrotated bounds, offset included, so a drawn rotation does not affect hits.
	 */
	public boolean hitTest(int x, int y) {
		return this.bounds.contains(x, y);
	}

	/**
	 * Advances every time animator under all tags, then applies their combined result with a
	 * single refreshLayout.
	 */
	public void tickTimeAnims() {
		Iterator entryIterator = this.timeAnims.entrySet().iterator();
		while (entryIterator.hasNext()) {
			ArrayList animList = (ArrayList) ((Map.Entry) entryIterator
					.next()).getValue();
			int i = 0;
			while (i < animList.size()) {
				((RepeatAnimator) animList.get(i)).tick(this.baseState);
				i += 1;
			}
		}
		refreshLayout();
	}

	/**
	 * Updates every gesture animator with the same point, then refreshes once.
	 */
	public void updateGestures(int x, int y) {
		Iterator entryIterator = this.gestureAnims.entrySet().iterator();

		while (true) {
			if (!entryIterator.hasNext()) {
				break;
			}
			ArrayList animList = (ArrayList) ((Map.Entry) entryIterator
					.next()).getValue();
			for (int i = 0; i < animList.size(); i++) {
				((DirectAnimator) animList.get(i)).update(x,
						y, this.baseState);
			}
		}
		refreshLayout();
	}

	public final void setTagName(String name) {
		this.tagName = name;
	}

	protected final Paint getPaint() {
		return this.paint;
	}

	protected MyRect getBounds() {
		return this.bounds;
	}

	public final String getId() {
		return this.id;
	}

	protected final AnimController getHost() {
		return this.host;
	}

	protected final AnimContext getScreen() {
		return this.screen;
	}

	public final String getFolder() {
		return this.folder;
	}

	public final String getTagName() {
		return this.tagName;
	}

	/**
	 * The angle is always copied. Geometry is rebuilt with layoutBounds(false), placing bounds at
	 * the scaled target position rather than centring them. Every time animator is reset, while
	 * gesture and accelerometer animators keep their state.
	 */
	public void resetToDefault() {
		this.state.angle = (this.baseState.angle = this.targetState.angle);
		if ((this.state.x != this.targetState.x)
				|| (this.state.y != this.targetState.y)
				|| (this.state.width != this.targetState.width)
				|| (this.state.height != this.targetState.height)) {
			this.state.x = (this.baseState.x = this.targetState.x);
			this.state.y = (this.baseState.y = this.targetState.y);
			this.state.width = (this.baseState.width = this.targetState.width);
			this.state.height = (this.baseState.height = this.targetState.height);
			layoutBounds(false);
		}
		if (this.state.frame != this.targetState.frame) {
			this.state.frame = (this.baseState.frame = this.targetState.frame);
			refreshFolder();
		}
		if (this.state.alpha != this.targetState.alpha) {
			this.state.alpha = (this.baseState.alpha = this.targetState.alpha);
			this.paint.setAlpha(this.state.alpha);
		}
		Iterator entryIterator = this.timeAnims.entrySet().iterator();
		while (entryIterator.hasNext()) {
			ArrayList animList = (ArrayList) ((Map.Entry) entryIterator
					.next()).getValue();
			int i = 0;
			while (i < animList.size()) {
				((RepeatAnimator) animList.get(i)).reset();
				i += 1;
			}
		}
	}
}
