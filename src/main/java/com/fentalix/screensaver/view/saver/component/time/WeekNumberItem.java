package com.fentalix.screensaver.view.saver.component.time;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.BaseImageItem;

import java.util.Calendar;

/**
 * The day of the week as one of the images "0.png" (Sunday) to "6.png" (Saturday).
 */
public class WeekNumberItem extends BaseImageItem {

	public WeekNumberItem(Context context) {
		super(context);
	}

	@Override
	public String getKey() {
		return "time";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		showImage(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
	}
}
