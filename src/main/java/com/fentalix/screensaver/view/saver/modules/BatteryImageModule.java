package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * The battery level as one of "count" images, 0.png the emptiest.
 */
public final class BatteryImageModule extends InfoImageModule {

	public BatteryImageModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.BATTERY);
	}

	@Override
	protected int readFrame(Context context, Intent intent) {
		int level = Infos.batteryLevel(context, intent);
		return level < 0 ? 0 : Math.min(level * getCount() / 100, getCount() - 1);
	}
}
