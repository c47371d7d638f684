/*
 * Shows the next alarm clock as HH:mm in the default locale, refreshed when information arrives
 * for the "alarm" key.
 */
package com.fentalix.screensaver.view.saver.component.alarm;

import android.content.Context;
import android.app.AlarmManager;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.TextItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of the next alarm clock as text, empty when none is set.
 */
public class AlarmClockItem extends TextItem {

	public AlarmClockItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "alarm";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With no AlarmManager or no alarm set the text becomes empty; setText redraws only when
		// the text differs.
		AlarmManager.AlarmClockInfo next = am == null ? null : am.getNextAlarmClock();
		setText(next == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(
				next.getTriggerTime())));
	}
}
