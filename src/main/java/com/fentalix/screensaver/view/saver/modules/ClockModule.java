package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * The time as text, "HH:mm" or "hh:mm" after the phone's setting unless "format" gives another
 * pattern.
 */
public final class ClockModule extends InfoTextModule {

	public ClockModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.TIME);
	}

	@Override
	protected String readText(Context context, Intent intent) {
		String def = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm";
		return new SimpleDateFormat(getFormat(def), Locale.getDefault()).format(new Date());
	}
}
