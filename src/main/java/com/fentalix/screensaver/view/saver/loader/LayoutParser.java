/*
 * Walks a lock screen layout XML with one pull parser and turns its tags into components added to
 * a ScreenSaverLayout. parse drives the event loop and hands each start tag to parseView, which
 * builds a group or component through ComponentFactory, reads its bounds and optional attributes,
 * then consumes events up to the component's end and offers each one to parseAnimControl. The anim
 * helpers each check the parser's current event and advance it themselves, so they share one
 * parser position and only act at the event they expect. Optional attributes are read inside try
 * blocks, so a missing one leaves the default.
 */
package com.fentalix.screensaver.view.saver.loader;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.view.content.adapter.ListItemHolder;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.anim.GestureAnim;
import com.fentalix.screensaver.view.saver.anim.TimeAnim;
import com.fentalix.screensaver.view.saver.component.ItemBounds;
import com.fentalix.screensaver.view.saver.component.RegionItem;
import com.fentalix.screensaver.view.saver.component.SaverItem;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析锁屏布局XML，创建组件并加入布局
 */
public final class LayoutParser {
	private XmlPullParser parser = Xml.newPullParser();

	/**
	 * Acts only when the current event is a time_anim start tag; for any other event it returns
	 * null without moving the parser. change_target, target_value, multiple and method are read
	 * with the required flag, repeat_times and repeat_method without it.
	 */
	private TimeAnim parseTimeAnim() throws Exception {
		TimeAnim animation = null;
		if ("time_anim".equals(parser.getName())
				&& XmlPullParser.START_TAG == parser.getEventType()) {
			int changeTarget = ListItemHolder.readIntAttribute(parser,
					"change_target", true);
			int targetValue = ListItemHolder.readIntAttribute(parser,
					"target_value", true);
			float multiple = ListItemHolder.readFloatAttribute(parser,
					"multiple", true);
			int method = ListItemHolder.readIntAttribute(parser, "method", true);
			animation = new TimeAnim(changeTarget, targetValue, multiple, method);
			// A read that throws leaves the animation's own repeat settings as they were.
			try {
				int repeat_times = ListItemHolder.readIntAttribute(parser,
						"repeat_times", false);
				animation.setRepeatTimes(repeat_times);
			} catch (Exception e) {
			}
			try {
				int repeat_method = ListItemHolder.readIntAttribute(parser,
						"repeat_method", false);
				animation.setRepeatMethod(repeat_method);
			} catch (Exception e) {
			}
			// Moves to the event after the start tag, which for a self-closing time_anim is its
			// end tag, so the caller's next call moves past the element.
			parser.next();
		}
		return animation;
	}

	/**
	 * Handles one start tag and returns true when a group or component was created, which makes
	 * parse advance the insertion index; "sub", an unknown name or a null from the factory return
	 * false.
	 */
	private boolean parseView(ScreenSaverLayout parent, Context context,
			int i, RegionItem group) throws Exception {
		boolean success = true;
		SaverItem item = null;
		String name = parser.getName();

		if ("sub".equals(name)) {
			success = false;
		} else if (name.startsWith("group_")) {
			RegionItem gItem = ComponentFactory.createGroup(name, context);
			if (gItem != null) {
				try {
					String g_name = ListItemHolder.readAttribute(parser,
							"folder_name", false);
					gItem.setName(g_name);
				} catch (Exception e) {
				}
				parent.addItem(gItem);
			} else {
				success = false;
			}
		} else {
			item = ComponentFactory.createComponent(name, context);
			if (item != null) {
				try {
					String folder_name = ListItemHolder.readAttribute(parser,
							"folder_name", false);
					item.setFolderName(folder_name);
				} catch (Exception e) {
				}
				try {
					String text_color = ListItemHolder.readAttribute(parser,
							"text_color", false);
					item.setTextColor(text_color);
				} catch (Exception e) {
				}
				ItemBounds bound = new ItemBounds();
				bound.x = ListItemHolder.readIntAttribute(parser,
						"show_x", true);
				bound.y = ListItemHolder.readIntAttribute(parser,
						"show_y", true);
				bound.width = ListItemHolder.readIntAttribute(parser,
						"show_width", true);
				bound.height = ListItemHolder.readIntAttribute(parser,
						"show_height", true);
				try {
					bound.alpha = ListItemHolder.readIntAttribute(parser,
							"show_alpha", false);
				} catch (Exception e) {
				}
				try {
					bound.resourceIndex = ListItemHolder.readIntAttribute(parser,
							"index_of_resource", false);
					// index_of_resource is 1-based in the XML and stored 0-based, so 1 becomes 0;
					// when the read fails the field keeps its default.
					bound.resourceIndex -= 1;
				} catch (Exception e) {
				}
				// In a grouped parse i starts at group.getStartIndex() and rises after each
				// successful tag; otherwise -1 is passed every time.
				parent.addView(item, i);
				// The tag records the group passed to parse, not any group created from a group_
				// tag here.
				if (group != null)
					item.setTag(group);
				item.setBounds(bound);
				// 读取组件内的动画配置，直到组件结束标签
				while (true) {
					parser.next();
					if (name.equals(parser.getName())) {
						break;
					}
					parseAnimControl(item);
				}
			} else {
				success = false;
			}
		}
		return success;
	}

	/**
	 * Returns true only at an anim_control start tag. With rect_id it gathers down, up, move, in
	 * and out animations into one AnimControl stored under that id; without it, only
	 * always_run_anim blocks are read, straight onto the item.
	 */
	private boolean parseAnimControl(SaverItem item) throws Exception {
		boolean success = false;
		if ("anim_control".equals(parser.getName())
				&& XmlPullParser.START_TAG == parser.getEventType()) {
			success = true;
			String rectId = null;
			AnimControl animControl = new AnimControl();
			try {
				rectId = ListItemHolder.readAttribute(parser,
						"rect_id", false);
			} catch (Exception e) {
			}
			if (rectId != null) {
				TimeAnim animation;
				// Each pass handles one child event; the loop ends at the next event named
				// anim_control, the closing tag.
				while (true) {
					parser.next();
					if ("anim_control".equals(parser.getName())) {
						break;
					}

					// recognized makes the branches below exclusive, so each event is handled by
					// at most one of them.
					boolean recognized = false;

					if (!recognized
							&& "down_anim".equals(parser
									.getName())
							&& XmlPullParser.START_TAG == parser.getEventType()) {
						recognized = true;
						while (true) {
							parser.next();
							if ("down_anim".equals(parser
									.getName())) {
								break;
							}
							animation = this.parseTimeAnim();
							if (animation != null) {
								animControl.addDownAnim(animation);
							}
						}
					}

					if (!recognized
							&& "up_anim".equals(parser
									.getName())
							&& XmlPullParser.START_TAG == parser.getEventType()) {
						recognized = true;
						while (true) {
							parser.next();
							if ("up_anim".equals(parser
									.getName())) {
								break;
							}
							animation = this.parseTimeAnim();
							if (animation != null) {
								animControl.addUpAnim(animation);
							}
						}
					}

					// always_run_anim is tried here, after down and up but before move_anim,
					// through the assignment; when it matches, recognized becomes true and the
					// later branches are skipped.
					if (!recognized
							&& !(recognized = parseAlwaysRunAnim(item))
							&& "move_anim".equals(parser
									.getName())
							&& XmlPullParser.START_TAG == parser.getEventType()) {
						recognized = true;
						while (true) {
							parser.next();
							if ("move_anim".equals(parser
									.getName())) {
								break;
							}
							GestureAnim gAnim = this.parseGestureAnim();
							if (gAnim != null) {
								animControl.addMoveAnim(gAnim);
							}
						}
					}

					if (!recognized
							&& "in_anim".equals(parser
									.getName())
							&& XmlPullParser.START_TAG == parser.getEventType()) {
						recognized = true;
						// up_rect_id is read with the required flag and passed along with each
						// animation in this block.
						String dependRect = ListItemHolder.readAttribute(
								parser, "up_rect_id", true);
						while (true) {
							parser.next();
							if ("in_anim".equals(parser
									.getName())) {
								break;
							}
							animation = this.parseTimeAnim();
							if (animation != null) {
								animControl.addInAnim(dependRect, animation);
							}
						}
					}

					if (!recognized
							&& "out_anim".equals(parser
									.getName())
							&& XmlPullParser.START_TAG == parser.getEventType()) {
						recognized = true;
						String dependRect = ListItemHolder.readAttribute(
								parser, "up_rect_id", true);
						while (true) {
							parser.next();
							if ("out_anim".equals(parser
									.getName())) {
								break;
							}
							animation = this.parseTimeAnim();
							if (animation != null) {
								animControl.addOutAnim(dependRect, animation);
							}
						}
					}
				}
				// Stored once the whole block is consumed, so an empty block still registers an
				// empty AnimControl under rectId.
				item.setAnimControl(rectId, animControl);
			} else {
				// Without rect_id, children other than always_run_anim blocks are passed over.
				while (true) {
					parser.next();
					if ("anim_control".equals(parser.getName())) {
						break;
					}
					parseAlwaysRunAnim(item);
				}
			}
		}
		return success;
	}

	/**
	 * Works like parseTimeAnim for gesture_anim tags: four required attributes, optional max and
	 * min, and one next() past the start tag; any other event gives null without moving the
	 * parser.
	 */
	private GestureAnim parseGestureAnim() throws Exception {
		GestureAnim animation = null;
		if ("gesture_anim".equals(parser.getName())
				&& XmlPullParser.START_TAG == parser.getEventType()) {
			int according = ListItemHolder.readIntAttribute(parser,
					"according", true);
			int change_target = ListItemHolder.readIntAttribute(parser,
					"change_target", true);
			int method = ListItemHolder.readIntAttribute(parser, "method", true);
			float multiple = ListItemHolder.readFloatAttribute(parser,
					"multiple", true);
			animation = new GestureAnim(according, change_target, method, multiple);
			try {
				int max = ListItemHolder.readIntAttribute(parser, "max", false);
				animation.setMax(max);
			} catch (Exception e) {
			}
			try {
				int min = ListItemHolder.readIntAttribute(parser, "min", false);
				animation.setMin(min);
			} catch (Exception e) {
			}
			parser.next();
		}
		return animation;
	}

	/**
	 * Reads each time_anim inside an always_run_anim block and adds it straight to the item; the
	 * result tells parseAnimControl whether this event opened such a block.
	 */
	private boolean parseAlwaysRunAnim(SaverItem item) throws Exception {
		boolean recognized = false;
		if ("always_run_anim".equals(parser.getName())
				&& XmlPullParser.START_TAG == parser.getEventType()) {
			recognized = true;
			while (true) {
				parser.next();
				if ("always_run_anim".equals(parser.getName())) {
					break;
				}
				TimeAnim animation = this.parseTimeAnim();
				if (animation != null) {
					item.addAnim(animation);
				}
			}
		}
		return recognized;
	}

	/**
	 * Parses a whole layout into parent. With a group, components are inserted from
	 * group.getStartIndex() upward; without one, i stays -1. An error in one tag is logged and
	 * parsing goes on at the next event. The stream is closed here, also when the document cannot be
	 * read to its end.
	 */
	public final void parse(InputStream inputStream, ScreenSaverLayout parent,
			Context context, RegionItem group) {
		int i = -1;
		try {
			if (group != null) {
				i = group.getStartIndex();
			}
			parser.setInput(inputStream, "utf-8");
			// Only start tags are acted on; components consume their own subtree inside parseView,
			// so the next event here follows their end tag.
			for (int eventType = parser.getEventType(); XmlPullParser.END_DOCUMENT != eventType; eventType = parser
					.next()) {
				// The inner catch keeps one bad tag from ending the parse; the loop then calls
				// next() from wherever the failed call left the parser.
				try {
					if (XmlPullParser.START_TAG == eventType) {
						boolean view = this.parseView(parent, context, i, group);
						// Example: with getStartIndex() 3, two successful tags insert at 3 and 4,
						// and a failed tag leaves the index unchanged; with i at -1 no increment
						// happens.
						if (view && -1 != i) {
							i++;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
