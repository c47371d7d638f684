package com.fentalix.screensaver.view.saver.component.weather;

import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.view.saver.component.RegionItem;
import com.fentalix.screensaver.view.saver.modules.Infos;

/**
 * Background items after the weather: those of the sub folder named by the cached weather's image
 * for the time of day, "none" before any weather is cached.
 */
public class WeatherBackgroundGroup extends RegionItem {
	private Context context;
	private String state;

	public WeatherBackgroundGroup(Context context) {
		super(context);
		this.context = context;
	}

	private String readState(Context c) {
		String image = Infos.weather(c, Infos.isNight() ? "NightWeatherImage" : "DayWeatherImage");
		return image == null ? "none" : image;
	}

	@Override
	protected String folder() {
		state = readState(context);
		return getName() + "/" + state;
	}

	@Override
	public String getKey() {
		return "weather";
	}

	@Override
	public void onInformation(Context c, Intent intent) {
		if (!readState(c).equals(state)) {
			load(folder());
		}
	}
}
