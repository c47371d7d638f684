package com.fentalix.screensaver.view.saver.component.time;

import android.content.Context;
import android.content.Intent;
import android.icu.util.ChineseCalendar;

import com.fentalix.screensaver.view.saver.component.TextItem;

import java.util.Date;

/**
 * The date of the Chinese lunar calendar as text, e.g. "八月十五" ("闰" before a leap month).
 */
public class LunarDateItem extends TextItem {

	public LunarDateItem(Context context) {
		super(context);
	}

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十",
			"冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] UNITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	@Override
	public String getKey() {
		return "time";
	}

	@Override
	public void onInformation(Context context, Intent intent) {
		ChineseCalendar lunar = new ChineseCalendar(new Date());
		int month = lunar.get(ChineseCalendar.MONTH);
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
		String dayText = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10]
				+ UNITS[day % 10];
		setText(leap + MONTHS[month] + "月" + dayText);
	}
}
