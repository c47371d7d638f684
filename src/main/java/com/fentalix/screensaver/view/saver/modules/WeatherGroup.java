package com.fentalix.screensaver.view.saver.modules;

import android.content.Context;
import android.content.Intent;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimController;

import org.xmlpull.v1.XmlPullParser;

/**
 * Modules from the sub folder named by the cached weather's image for the time of day, "none"
 * before any weather is cached.
 */
public final class WeatherGroup extends InfoGroup {

	public WeatherGroup(AnimController host, AnimContext screen, XmlPullParser parser) {
		super(host, screen, parser, Infos.WEATHER);
	}

	@Override
	protected String readState(Context context, Intent intent) {
		String image = Infos.weather(context, Infos.isNight() ? "NightWeatherImage" : "DayWeatherImage");
		return image == null ? "none" : image;
	}
}
