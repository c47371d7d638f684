package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * The background modules of a theme, read from their folder's modules.xml.
 */
public final class BgGroup extends BaseModuleGroup {

	public BgGroup(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser);
	}
}
