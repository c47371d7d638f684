package com.fentalix.screensaver.view.saver.component.time;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.TextItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date as text, "yyyy-MM-dd".
 */
public class SolarDateItem extends TextItem {

	public SolarDateItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "time";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
	}
}
