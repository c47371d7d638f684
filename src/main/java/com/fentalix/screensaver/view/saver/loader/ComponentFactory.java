/*
 * Maps layout tag names to component classes and builds instances by reflection. Two static tables
 * are filled once at class load: viewMap for single components and groupMap for groups. Each
 * create method looks the tag up, calls the class's public constructor taking a Context, and casts
 * the result. An unknown tag, a class without that constructor, a constructor that throws or a
 * failed cast is logged and yields null, which LayoutParser treats as a failed tag.
 */
package com.fentalix.screensaver.view.saver.loader;

import android.content.Context;

import com.fentalix.screensaver.view.saver.PatternLockView;
import com.fentalix.screensaver.view.saver.component.BaseImageItem;
import com.fentalix.screensaver.view.saver.component.RegionItem;
import com.fentalix.screensaver.view.saver.component.SaverItem;
import com.fentalix.screensaver.view.saver.component.alarm.AlarmClockItem;
import com.fentalix.screensaver.view.saver.component.background.BackgroundGroup;
import com.fentalix.screensaver.view.saver.component.background.BackgroundItem;
import com.fentalix.screensaver.view.saver.component.background.ColorBackgroundItem;
import com.fentalix.screensaver.view.saver.component.battery.BatteryTextItem;
import com.fentalix.screensaver.view.saver.component.battery.HorizontalBatteryItem;
import com.fentalix.screensaver.view.saver.component.battery.HorizontalBatterySummaryItem;
import com.fentalix.screensaver.view.saver.component.battery.VerticalBatteryItem;
import com.fentalix.screensaver.view.saver.component.call.CallItem;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstAtop;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstIn;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstOut;
import com.fentalix.screensaver.view.saver.component.mask.MaskDstOver;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcAtop;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcIn;
import com.fentalix.screensaver.view.saver.component.mask.MaskSrcOut;
import com.fentalix.screensaver.view.saver.component.sign.SignItem;
import com.fentalix.screensaver.view.saver.component.sms.SmsItem;
import com.fentalix.screensaver.view.saver.component.time.ClockItem;
import com.fentalix.screensaver.view.saver.component.time.HorizontalTimeItem;
import com.fentalix.screensaver.view.saver.component.time.LunarDateItem;
import com.fentalix.screensaver.view.saver.component.time.SolarDateItem;
import com.fentalix.screensaver.view.saver.component.time.WeekNumberItem;
import com.fentalix.screensaver.view.saver.component.unlock.UnlockItem;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockNoSecondItem;
import com.fentalix.screensaver.view.saver.component.wallclock.WallClockSecondItem;
import com.fentalix.screensaver.view.saver.component.weather.WeatherBackgroundGroup;
import com.fentalix.screensaver.view.saver.component.weather.WeatherDetailsItem;
import com.fentalix.screensaver.view.saver.component.weather.WeatherIconItem;
import com.fentalix.screensaver.view.saver.component.weather.WeatherSummaryItem;
import com.fentalix.screensaver.view.saver.component.wifi.WifiItem;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 根据布局文件中的标签名创建对应的组件和组件群
 */
public final class ComponentFactory {
	/**
	 * Tag name to component class; each class must offer a public Context constructor and be a
	 * SaverItem for createComponent to succeed.
	 */
	private static HashMap viewMap = new HashMap();
	/**
	 * Tag name to group class; LayoutParser sends only tags starting with "group_" here, and every
	 * key below has that prefix.
	 */
	private static HashMap groupMap = new HashMap();
	static {
		viewMap.put("base_image_module", BaseImageItem.class);
		viewMap.put("bg", BackgroundItem.class);
		viewMap.put("unlock", UnlockItem.class);
		viewMap.put("data_number_lunar", LunarDateItem.class);
		viewMap.put("data_number_solar", SolarDateItem.class);
		viewMap.put("mask_src_in", MaskSrcIn.class);
		viewMap.put("mask_src_out", MaskSrcOut.class);
		viewMap.put("mask_dst_in", MaskDstIn.class);
		viewMap.put("mask_dst_out", MaskDstOut.class);
		viewMap.put("mask_dst_atop", MaskDstAtop.class);
		viewMap.put("mask_src_atop", MaskSrcAtop.class);
		viewMap.put("mask_dst_over", MaskDstOver.class);
		viewMap.put("time_num_horizontal", HorizontalTimeItem.class);
		viewMap.put("clock", ClockItem.class);
		viewMap.put("wall_clock_no_second", WallClockNoSecondItem.class);
		viewMap.put("wall_clock_second", WallClockSecondItem.class);
		viewMap.put("week_number", WeekNumberItem.class);
		viewMap.put("battery_horizontal", HorizontalBatteryItem.class);
		viewMap.put("battery_vertical", VerticalBatteryItem.class);
		viewMap.put("weather_details", WeatherDetailsItem.class);
		viewMap.put("weather_icon", WeatherIconItem.class);
		viewMap.put("weather_summary", WeatherSummaryItem.class);
		viewMap.put("color_bg", ColorBackgroundItem.class);
		viewMap.put("sms", SmsItem.class);
		viewMap.put("call", CallItem.class);
		viewMap.put("sign", SignItem.class);
		viewMap.put("alarm_clock", AlarmClockItem.class);
		viewMap.put("battery_horizontal_summary", HorizontalBatterySummaryItem.class);
		viewMap.put("battery_text", BatteryTextItem.class);
		viewMap.put("wifi", WifiItem.class);

		// group_base maps to the plain RegionItem class itself.
		groupMap.put("group_base", RegionItem.class);
		groupMap.put("group_weather_bg", WeatherBackgroundGroup.class);
		groupMap.put("group_bg", BackgroundGroup.class);
	}

	/**
	 * Example: "wifi" finds WifiItem and returns a new WifiItem for the context; an unknown name
	 * finds null, so getConstructor throws a NullPointerException, the catch logs the name, and
	 * null is returned.
	 */
	public static SaverItem createComponent(String clsName, Context context) {
		SaverItem component = null;
		try {
			Class cls = (Class) viewMap.get(clsName);
			// getConstructor finds only public constructors, so a component whose Context
			// constructor is not public also ends up in the catch.
			Constructor con = cls.getConstructor(Context.class);
			component = (SaverItem) con.newInstance(context);
		} catch (Exception e) {
			PatternLockView.logError("", "没有" + clsName + "这个组件，仔细核查一下");
		}
		return component;
	}

	/**
	 * Same reflective path as createComponent but over groupMap; callers must check for null.
	 */
	public static RegionItem createGroup(String groupName, Context context) {
		RegionItem group = null;
		try {
			Class cls = (Class) groupMap.get(groupName);
			Constructor con = cls.getConstructor(Context.class);
			// A class that is not a RegionItem throws ClassCastException here, which the catch
			// turns into a logged null.
			group = (RegionItem) con.newInstance(context);
		} catch (Exception e) {
			PatternLockView.logError("", "没有" + groupName + "这个组件群，仔细核查一下");
		}
		return group;
	}
}
