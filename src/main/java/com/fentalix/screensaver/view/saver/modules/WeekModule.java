package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * The day of the week as text, its full name unless "format" gives another pattern.
 */
public final class WeekModule extends InfoTextModule {

	public WeekModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.TIME);
	}

	@Override
	protected String readText(Context context, Intent intent) {
		return new SimpleDateFormat(getFormat("EEEE"), Locale.getDefault()).format(new Date());
	}
}
