package com.fentalix.screensaver.view.saver.modules;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * The time of the next alarm clock, empty when none is set.
 */
public final class AlarmModule extends InfoTextModule {

	public AlarmModule(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.ALARM);
	}

	@Override
	protected String readText(Context context, Intent intent) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		AlarmManager.AlarmClockInfo next = am == null ? null : am.getNextAlarmClock();
		if (next == null) {
			return "";
		}
		return new SimpleDateFormat(getFormat("HH:mm"), Locale.getDefault()).format(new Date(next
				.getTriggerTime()));
	}
}
