package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * The connection as an image: 0.png none, 1.png mobile data, 2.png wifi.
 */
public final class NetModule extends InfoImageModule {

	public NetModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.NET);
	}

	@Override
	protected int readFrame(Context context, Intent intent) {
		return Infos.netType(context);
	}
}
