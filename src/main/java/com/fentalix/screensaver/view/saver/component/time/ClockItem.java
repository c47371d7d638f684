package com.fentalix.screensaver.view.saver.component.time;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.fentalix.screensaver.view.saver.component.TextItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time as text, "HH:mm" or "hh:mm" after the phone's setting.
 */
public class ClockItem extends TextItem {

	public ClockItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "time";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm";
		setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date()));
	}
}
