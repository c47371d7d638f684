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
 * The date as text, "yyyy-MM-dd" unless "format" gives another pattern.
 */
public final class DateModule extends InfoTextModule {

	public DateModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.TIME);
	}

	@Override
	protected String readText(Context context, Intent intent) {
		return new SimpleDateFormat(getFormat("yyyy-MM-dd"), Locale.getDefault()).format(new Date());
	}
}
