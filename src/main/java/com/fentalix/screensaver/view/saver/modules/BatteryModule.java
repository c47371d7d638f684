package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * The battery level as text, "80%" unless "format" gives another pattern for the number.
 */
public final class BatteryModule extends InfoTextModule {

	public BatteryModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.BATTERY);
	}

	@Override
	protected String readText(Context context, Intent intent) {
		int level = Infos.batteryLevel(context, intent);
		return level < 0 ? null : String.format(getFormat("%d%%"), level);
	}
}
