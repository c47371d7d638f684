package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * Modules from the folder's "charging", "low" (below 20%) or "normal" sub folder.
 */
public final class BatteryGroup extends InfoGroup {

	public BatteryGroup(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.BATTERY);
	}

	@Override
	protected String readState(Context context, Intent intent) {
		if (Infos.isCharging(context, intent)) {
			return "charging";
		}
		int level = Infos.batteryLevel(context, intent);
		return level >= 0 && level < 20 ? "low" : "normal";
	}
}
