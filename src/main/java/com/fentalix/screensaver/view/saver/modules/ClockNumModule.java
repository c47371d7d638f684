package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.fentalix.util.AttributeReader;

import java.util.Calendar;
import java.util.Locale;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * One digit of the time as an image: "digit" 0 and 1 are the hour's, 2 and 3 the minute's; the
 * folder holds 0.png to 9.png.
 */
public final class ClockNumModule extends InfoImageModule {

	public ClockNumModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.TIME);
	}

	private int digit;

	@Override
	protected void parseAttributes(XmlPullParser parser) {
		super.parseAttributes(parser);
		digit = AttributeReader.readInt(parser, "digit", false, 0);
	}

	@Override
	protected int readFrame(Context context, Intent intent) {
		Calendar now = Calendar.getInstance();
		int hour = now.get(DateFormat.is24HourFormat(context) ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
		String hhmm = String.format(Locale.US, "%02d%02d", hour, now.get(Calendar.MINUTE));
		return hhmm.charAt(Math.min(Math.max(digit, 0), 3)) - '0';
	}
}
